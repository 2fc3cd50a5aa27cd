/*
 * Shows short videos one per screen in a vertically paged list. Pages of videos are requested
 * through ShortVideoUdp and appended to list, which LookAdapter renders in a TouchRecyclerView
 * laid out by MyLayoutManager. On each page selection the previous player is released, the first
 * attached child is played, and the next video's URL is handed to a fresh IjkPreloader; when the
 * selection is within the last six items, the next page is requested. The enableLoadMore flag
 * keeps initRequest from sending while a request is pending, current holds the last page loaded,
 * and loadMore records whether that page was full. Between onResume and onPause a Handler loop
 * copies the player position into pb_Video, and the screen wake lock is held.
 */
package com.talvonex.agent.ui.ijkpleyer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.antuan.utils.atplayer.VideoPlayerListener;
import com.bumptech.glide.Glide;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.VideoEntity;
import com.talvonex.agent.udp.ShortVideoUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.ijkpleyer.adapter.LookAdapter;
import com.raldera.frame.common.ContentValue;
import com.callavio.imagepreview.utils.StatusBarUtils;
import com.raldera.frame.videoplayer.VideoPlayerIJK;
import com.raldera.frame.videoplayer.view.MyLayoutManager;
import com.raldera.frame.videoplayer.view.OnViewPagerListener;
import com.raldera.frame.videoplayer.view.TouchRecyclerView;
import com.raldera.listener.HttpCallBack;
import com.callavio.volume.core.LRVolumeAdjustManager;
import com.callavio.volume.core.LRVolumeHelper;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.UDPCallbackInterFace;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.ffmpeg.IjkPreloader;

/**
 * 视频进入观看页面
 **/
public class VideoLookActivity extends BaseActivity {
    /**
     * These view fields are assigned by VideoLookActivity_ViewBinding, which looks each one up by
     * id and throws if it is missing.
     */
    @BindView(R.id.recycler)
    TouchRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.ll_failloading)
    LinearLayout ll_failloading;
    @BindView(R.id.bt_fail)
    Button bt_fail;
    @BindView(R.id.smart_header)
    MaterialHeader smart_header;
    /**
     * Playback bar: onPrepared sets its max to the video duration in milliseconds, and the handler
     * loop sets its progress to the current position.
     */
    @BindView(R.id.pb_Video)
    ProgressBar pb_Video;
    @BindView(R.id.iv_back)
    ImageView iv_back;



    /**
     * The adapter is given this same list object; loading page 1 clears it, and later pages are
     * appended to it.
     */
    private List<VideoEntity> list = new ArrayList<>();
    private LookAdapter adapter;
    private LRVolumeHelper lrVolumeHelper;
    /**
     * A value of -1 means no page is selected yet; it is reset to -1 on a page-1 reload so that
     * onPageSelected does not skip index 0.
     */
    private int mCurrentPosition = -1;
    /**
     * These are the views of the item now playing, set by playVideo and read by videoStart,
     * videoPause and the handler loop.
     */
    private VideoPlayerIJK videoView = null;
    private ImageView imgPlay = null, imgThumb = null;
    private PowerManager.WakeLock mWakeLock;
    /**
     * This is true only between onResume and onPause; onPrepared pauses the player when it is
     * false.
     */
    private boolean isFront = false;
    /**
     * Set to false when a request is sent, and back to true on success, on failure or by the
     * recycler's fail callback.
     */
    private boolean enableLoadMore = true;
    /**
     * Collects the id returned by every getShortVideoList call.
     */
    private List<Long> udpHttp = new ArrayList<>();
    /**
     * The 1-based page number of the last successful response; the next page is current + 1.
     */
    private int current = 0;
    /**
     * Page size: a response with fewer than rowCount items is taken as the last page.
     */
    private int rowCount = 10;
    /**
     * The largest playback position reached on the current video; playVideo resets it to 0.
     */
    private long duration = 0;
    MyLayoutManager myLayoutManager;
    private IjkPreloader ijkPreloader;
    /**
     * Start index from the "position" intent extra, defaulting to 0.
     */
    private int position = 0;
    private boolean loadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_look);
        // init runs before the first request, so the native player libraries and the wake lock
        // exist before any video can play.
        init();
        initRequest(1);
        // The retry button shows the spinner, hides the failure panel and reloads page 1.
        bt_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.setVisibility(View.VISIBLE);
                ll_failloading.setVisibility(View.GONE);
                initRequest(1);
            }
        });

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setStatus(activity, false, null);
    }

    @Override
    public void init() {

        position = getIntent().getIntExtra("position", 0);
        // Any Exception from loading the native libraries is caught, so init continues.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {

        }
        // The load-more footer stays off until updateData sees a full page.
        refreshLayout.setEnableLoadMore(false);
        lrVolumeHelper = LRVolumeAdjustManager.registerActivity(activity);
        mRecyclerView.setPosition(position);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here; onResume acquires it and onPause releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LookFragment");
    }

    /**
     * Does nothing while a request is pending, so repeated page selections or pulls cannot send
     * duplicate requests; the reply goes to updateData or requestFail.
     */
    public void initRequest(final int current) {
        if (enableLoadMore) {
            enableLoadMore = false;
            long orderid = ShortVideoUdp.get().getShortVideoList(current, rowCount, new HttpCallBack<PageEntity<VideoEntity>>() {
                @Override
                public void onSuccess(PageEntity<VideoEntity> data) {
                    updateData(current, data.getList());
                }

                @Override
                public void onFailure(String errorInfo) {
                    requestFail();
                }
            });
            udpHttp.add(orderid);
        }
    }

    /**
     * Stores the page number, unlocks further requests, preloads the cover images, sets the footer
     * from the page size, resets state on page 1, appends the items and refreshes the adapter.
     */
    public void updateData(int current, final List<VideoEntity> videoEntities) {
        this.current = current;
        enableLoadMore = true;
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (VideoEntity bean : videoEntities) {
                    Glide.with(activity).load(bean.getCover_pic()).preload();
                    //预先缓存图片
                    Glide.with(activity).load(bean.getCover_pic()).preload();
                }
            }
        });

        loadingView.setVisibility(View.GONE);
        // With rowCount 10, a page of 10 items keeps the footer and loadMore on; a page of 7 turns
        // both off, so onPageSelected stops asking for more.
        if (videoEntities.size() >= rowCount) {
            loadMore = true;
            refreshLayout.setEnableLoadMore(true);
        } else {
            loadMore = false;
            refreshLayout.setEnableLoadMore(false);
        }
        // Page 1 means a fresh load: the player is released and the list is emptied before the new
        // items are appended, so old entries never mix with new ones.
        if (current == 1) {
            if (videoView != null) videoView.release();
            mCurrentPosition = -1;
            loadingView.setVisibility(View.GONE);
            ll_failloading.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            list.clear();
        }
        list.addAll(videoEntities);
        initView();
        finishRefresh();
    }

    /**
     * The failure panel appears only when nothing has loaded yet; otherwise the videos already
     * shown stay visible.
     */
    public void requestFail() {
        Log.e("requestFail", "--------------------------");
        enableLoadMore = true;
        finishRefresh();
        if (list.size() == 0) {
            loadingView.setVisibility(View.GONE);
            ll_failloading.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initView() {
        // An empty list leaves the adapter null, so no views are built until data arrives.
        if (list.size() > 0) {
            if (adapter == null) {
                initData();
                initListener();
            } else {
                myLayoutManager.isFirst = true;
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void initData() {
        // 1: 竖直方向
        myLayoutManager = new MyLayoutManager(activity, MyLayoutManager.VERTICAL, false);
        // The adapter shares the list and gets the screen metrics; its like callback indexes into
        // that same list.
        adapter = new LookAdapter(activity, list, density, widthPixels, heightPixels, new LookAdapter.LookCallBack() {
            @Override
            public void liked(int liked, int index) {
                // The like state and count change locally before the request is sent: with
                // like_nums 5, liked 1 gives 6 and is_like 1, and any other value gives 4 and
                // is_like 0.
                VideoEntity bean = list.get(index);
                if (liked == 1) {
                    bean.setIs_like(1);
                    bean.setLike_nums(bean.getLike_nums() + 1);
                }else{
                    bean.setIs_like(0);
                    bean.setLike_nums(bean.getLike_nums() - 1);
                }

                ShortVideoUdp.get().setShortVideoLike(bean.getVideo_id(), liked);
            }
        },1);
        // The layout manager is scrolled before it is attached, so the first page shown is the
        // start index from the intent.
        myLayoutManager.scrollToPosition(position);
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void initListener() {
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {// isNext == true  释放下一页
                Log.e("onPageSelected", "释放位置:" + position + " 下一页:" + isNext);
                int index = 0;
                // The index is a child of the recycler, not an adapter position: child 0 when the
                // next page is released, otherwise child 1.
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the same page again is ignored, so the video that is playing is not
                // restarted.
                if (mCurrentPosition == position) return;
                mRecyclerView.setPosition(position);

                Log.e("onPageSelected", "选择位置:" + position + " 下一页:" + isBottom);
                mCurrentPosition = position;
                // The old player and preloader are released first, and a new preloader is created
                // for each selection with a 500 KB cache in ContentValue.VIDEO_CACHE.
                if (videoView != null) videoView.release();
                if (ijkPreloader != null) {
                    ijkPreloader.release();
                }
                ijkPreloader = new IjkPreloader();
                ijkPreloader.setCachePath(ContentValue.VIDEO_CACHE);
                //500 KB
                ijkPreloader.setCacheSize(500 * 1024);
                // The selected page is played as child 0 of the recycler.
                playVideo(0);
                //预缓存下一个视频
                if (list.size() > position + 1) {
                    ijkPreloader.start(list.get(position + 1).getVideo_url());
                }
                //最后六个请求数据
                if (list.size() - 6 < position) {
                    if (enableLoadMore && loadMore) {
                        initRequest(current + 1);
                    }
                    if (position == list.size() - 1) {
                        if (loadMore) refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }


        });
        // Pull to refresh reloads page 1, which replaces the list in updateData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more calls clearHttpList before asking for the page after current.
                clearHttpList();
                initRequest(current + 1);
            }
        });

        mRecyclerView.setCallback(new UDPCallbackInterFace() {
            @Override
            public void fail() {
                // Acts only while a page-1 request is pending: it unlocks requests and stops the
                // refresh indicators.
                if (current == 1 && !enableLoadMore) {
                    enableLoadMore = true;
                    clearHttpList();
                    finishRefresh();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void finishRefresh() {
        // Both the header and the footer animations are ended, because either of them may have
        // started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void releaseVideo(int index) {
        // The index is a child of the recycler; if there is no such child, nothing happens.
        // Otherwise the cover image is shown again and the shared progress bar resets to 0.
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView == null) return;
        VideoPlayerIJK videoView = itemView.findViewById(R.id.video_view);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);//封面图
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        videoView.release();
        imgThumb.setVisibility(View.VISIBLE);
        imgPlay.setVisibility(View.GONE);
        pb_Video.setProgress(0);
    }


    private void playVideo(int index) {
        // Does nothing when no child is attached at the index; otherwise the child's views become
        // the current ones that the handler loop reads.
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView == null) return;
        videoView = (VideoPlayerIJK) itemView.findViewById(R.id.video_view);
        imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
        imgThumb = (ImageView) itemView.findViewById(R.id.img_thumb);
        // The loading line runs until onPrepared or the end of buffering clears it.
        startAnimation();
        videoView.createVideo();
        pb_Video.setProgress(0);
        // The progress bar and the largest position reached restart at 0 for the new video.
        duration = 0;
        videoView.setListener(new VideoPlayerListener() {
            @Override
            public void onPrepared(final IMediaPlayer mp) {
                Log.e("ijkPlayer", "onPrepared" + mp.getDuration());
                // The player reports the duration in milliseconds, which is cast to int to serve
                // as the bar maximum.
                pb_Video.setMax((int) mp.getDuration());
                // If the activity left the front before the player was ready, the player is paused
                // at once.
                if (!isFront) mp.pause();
                clearAnimation();
            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e("ijkPlayer", "onError");
                return false;
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                Log.e("ijkPlayer", "onCompletion");
            }

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                Log.e("ijkPlayer", "onSeekComplete");
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                Log.e("ijkPlayer", "onInfo:" + what + " " + extra);
                // Buffering start and end toggle the loading line, and the first rendered frame
                // hides the cover image.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    startAnimation();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    clearAnimation();
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    imgThumb.setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int dpi, int fps) {
                //尺寸变动
            }

            @Override
            public void onPlayingUpdate(IMediaPlayer mp, int percent) {
                //播放进度
            }

            @Override
            public boolean onNativeInvoke(int what, Bundle bundle) {
                return true;
            }


        });
    }


    public void startAnimation() {
        v_line.setVisibility(View.VISIBLE);
        // The line stretches horizontally from 1x to 3.6x about its center, restarting every 500
        // ms until clearAnimation stops it.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 3.6f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(ScaleAnimation.RESTART);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setDuration(500);
        v_line.startAnimation(scaleAnimation);
    }

    public void clearAnimation() {
        v_line.setVisibility(View.INVISIBLE);
        v_line.clearAnimation();
    }

    /**
     * While posted, each tick checks that the player has a positive duration and a position that
     * differs from the bar, then moves the bar, hides the cover once the position is above 0, and
     * raises duration to the largest position seen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (videoView != null && videoView.getmMediaPlayer() != null && videoView.getmMediaPlayer().getDuration() > 0 && videoView.getmMediaPlayer().getCurrentPosition() > 0 && videoView.getmMediaPlayer().getCurrentPosition() != pb_Video.getProgress()) {
                pb_Video.setProgress((int) videoView.getmMediaPlayer().getCurrentPosition());
                if (videoView!=null&&videoView.getmMediaPlayer().getCurrentPosition() > 0 && imgThumb!=null && imgThumb.getVisibility() != View.GONE)
                    imgThumb.setVisibility(View.GONE);
                if (videoView.getmMediaPlayer().getCurrentPosition() > duration) {
                    duration = videoView.getmMediaPlayer().getCurrentPosition();
                }
            }
            // same "what" as videoStart so videoPause can stop the loop
            handler.sendEmptyMessageDelayed(1, 50);
        }
    };

    public void videoStart() {
        if (videoView != null) videoView.start();
        if (imgPlay != null) imgPlay.setVisibility(View.GONE);
        // The first progress tick comes after 100 ms; later ticks repost themselves every 50 ms.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    public void videoPause() {
        if (videoView != null) videoView.pause();
        // Removing message 1 stops the progress loop.
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFront is set before videoStart, so a player that becomes ready after this point is not
        // paused.
        isFront = true;
        videoStart();
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        // The preloader released here is not recreated on resume; a new one is made at the next
        // page selection.
        super.onPause();
        isFront = false;
        videoPause();
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        //暂停预缓存
        if (ijkPreloader != null) {
            ijkPreloader.release();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player, ends the native profiling begun in init, and releases the preloader
        // and the wake lock; the wake lock field is then nulled.
        super.onDestroy();
        if (videoView != null) videoView.release();
        IjkMediaPlayer.native_profileEnd();
        if (ijkPreloader != null) {
            ijkPreloader.release();
        }
        if (null != mWakeLock) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
    }
}
