/*
 * Previews one video file and returns it to the caller if it is accepted for sending. onCreate
 * reads videoPath and totalTime from the Intent. initPage sizes a thumbnail ImageView and a
 * VideoSurfaceView to fit the screen and stacks them in video_ly. initListener wires three
 * buttons: cancel finishes, opera plays and pauses, and send returns the path, dimensions and
 * duration. The play and firstplay flags carry the player state between taps and the completion
 * callback.
 */
package com.callavio.imagepreview.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.ImageUtils;
import com.callavio.imagepreview.view.VideoSurfaceView;

import java.io.File;

/**
 * 视频预览
 *
 */
public class VideoPreviewActivity extends Activity {

    private FrameLayout video_ly;
    private TextView cancel, send;
    private VideoSurfaceView surfaceView;
    private ImageView imageview, opera;
    private String videoPath;
    /**
     * previewWidth and previewHeight only set the default 4:3 aspect that is used when no
     * thumbnail size is available.
     */
    private int previewWidth = 480, previewHeight = 360, totalTime;
    /**
     * firstplay stays true until the first tap on opera, which starts playback through play2. play
     * tracks whether the next tap should pause or start.
     */
    private boolean play = false, firstplay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏

        videoPath = getIntent().getStringExtra("videoPath");
        totalTime = getIntent().getIntExtra("totalTime", 0);
        initView();
        initPage();
        initListener();
    }

    private void initView() {
        video_ly = findViewById(R.id.video_ly);
        cancel = findViewById(R.id.cancel);
        opera = findViewById(R.id.opera);
        send = findViewById(R.id.send);
        imageview = findViewById(R.id.imageview);
    }

    private void initPage() {
        int fw = getResources().getDisplayMetrics().widthPixels;
        // Example: a screen 1080 px wide gives fh = round(360 × 1080 / 480) = 810.
        int fh = Math.round(previewHeight * ((float) fw / (float) previewWidth));// 按宽缩放比例获取高度
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        // A null thumbnail gives 0×0, which skips the block below and keeps the default 4:3 size.
        int w = bitmap != null ? bitmap.getWidth() : 0;
        int h = bitmap != null ? bitmap.getHeight() : 0;
        if (w > 0 && h > 0) {
            // A wide frame fills the screen width. For example, a 320×240 thumbnail on a 1080 px
            // wide screen gives fh = 810, which is then capped at the screen height.
            if (w > h) {// 全屏显示
                fh = Math.round(h * ((float) fw / (float) w));// 按宽缩放比例获取高度
                if (fh > getResources().getDisplayMetrics().heightPixels) {
                    fh = getResources().getDisplayMetrics().heightPixels;
                }
            } else {// 全屏显示
                // A tall or square frame fills the screen height. For example, 240×320 at a height
                // of 1920 gives fw = 1440, which is then capped at the screen width of 1080.
                fh = getResources().getDisplayMetrics().heightPixels;
                fw = Math.round(w * ((float) fh / (float) h));// 按高缩放比例获取宽度
                if (fw >getResources().getDisplayMetrics().widthPixels) {
                    fw = getResources().getDisplayMetrics().widthPixels;
                }
            }
        }

        /** 调整视频播放view的宽高 **/
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(fw, fh);
        para.gravity = Gravity.CENTER;// 将视频显示在中间

        // The thumbnail and the surface share one LayoutParams object, so they get the same size
        // and centring.
        imageview.setLayoutParams(para);
        imageview.setImageBitmap(bitmap);

        surfaceView = new VideoSurfaceView(this, videoPath, false, true);
        surfaceView.pause();
        surfaceView.setLayoutParams(para);// 将view添加至layout
        // Index 0 puts the surface first in the FrameLayout, so it is drawn behind the thumbnail
        // and the buttons.
        video_ly.addView(surfaceView, 0);

        // The completion listener is attached only if a MediaPlayer already exists at this point.
        // It resets play and the icon, so the next tap calls start() again.
        if (surfaceView != null && surfaceView.getMediaPlayer() != null) {
            surfaceView.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 播放完成事件
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play = false;
                    opera.setImageResource(R.drawable.video_play);
                }
            });
        }
    }

    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        opera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                surfaceView.setVisibility(View.VISIBLE);
                if (firstplay) {
                    firstplay = false;
                    play = true;
                    opera.setImageResource(R.drawable.video_pause);
                    surfaceView.play2(imageview);
                } else {
                    // After the first tap, an existing player is toggled directly. Without a
                    // player, the tap falls back to play2, just as the first tap does.
                    if (surfaceView.getMediaPlayer() != null) {
                        try {
                            if (play) {
                                play = false;
                                opera.setImageResource(R.drawable.video_play);
                                surfaceView.getMediaPlayer().pause();
                            } else {
                                play = true;
                                opera.setImageResource(R.drawable.video_pause);
                                surfaceView.getMediaPlayer().start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The thumbnail is hidden once a player exists, whether this tap paused or
                        // resumed playback.
                        imageview.setVisibility(View.GONE);
                    } else {
                        play = true;
                        opera.setImageResource(R.drawable.video_pause);
                        surfaceView.play2(imageview);
                    }
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {// 发送0-50M

            @Override
            public void onClick(View v) {
                File file = new File(videoPath);
                // 50 × 1024 × 1024 = 52,428,800 bytes. Missing or empty files also fail this test
                // and show the same toast.
                if (file.exists() && file.length() > 0 && file.length() <= 50 * 1024 * 1024) {
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", videoPath);
                    // getVideoWH is handed the Intent so it can add the video dimensions next to
                    // the path and totalTime.
                    ImageUtils.get().getVideoWH(videoPath, intent);
                    intent.putExtra("totalTime", totalTime);
                    VideoPreviewActivity.this.setResult(Activity.RESULT_OK, intent);
                    VideoPreviewActivity.this.finish();
                } else {
                    ImageUtils.get().toastByText(VideoPreviewActivity.this,"暂不支持大于50M的短视频");
                }
            }
        });
    }
}
