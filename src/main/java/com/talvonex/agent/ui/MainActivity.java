/*
 * Home screen with five bottom tabs, each showing one of five fragments declared in the layout.
 * After BaseActivity's setContentView binds the tab views, initial() finds the fragments, selects
 * tab 0 and wires the tab clicks. setSelectStyle shows the chosen fragment, hides the other four,
 * sets the status bar font and marks the tab views selected. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy lets other components refresh seller info, the notice
 * list, or the f_main and f_daidan fragments. The news tab carries an unread-count badge, and back
 * moves the task to the background instead of finishing.
 */
package com.talvonex.agent.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.udp.MemberUdp;
import com.talvonex.agent.ui.main.DaiDanFragment;
import com.talvonex.agent.ui.main.KeDuoFragment;
import com.talvonex.agent.ui.main.MainFragment;
import com.talvonex.agent.ui.main.MyFragment;
import com.talvonex.agent.ui.main.NewsFragment;
import com.callavio.imagepreview.utils.StatusBarUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.listener.HttpCallBack;

import org.solsalin.udp.PublicUdp;

public class MainActivity extends BaseActivity {


    @BindView(R.id.iv_tab_mian)
    ImageView iv_tab_mian;
    @BindView(R.id.tv_tab_mian)
    TextView tv_tab_mian;

    @BindView(R.id.iv_tab_keduo)
    ImageView iv_tab_keduo;
    @BindView(R.id.tv_tab_keduo)
    TextView tv_tab_keduo;

    @BindView(R.id.iv_tab_daidan)
    ImageView iv_tab_daidan;
    @BindView(R.id.tv_tab_daidan)
    TextView tv_tab_daidan;

    @BindView(R.id.iv_tab_news)
    ImageView iv_tab_news;
    @BindView(R.id.tv_tab_news)
    TextView tv_tab_news;

    @BindView(R.id.iv_tab_my)
    ImageView iv_tab_my;
    @BindView(R.id.tv_tab_my)
    TextView tv_tab_my;


    @BindView(R.id.tab_news_tip)
    TextView tab_news_tip;

    @BindView(R.id.rl_tab_mian)
    RelativeLayout rl_tab_mian;

    @BindView(R.id.rl_tab_keduo)
    RelativeLayout rl_tab_keduo;

    @BindView(R.id.rl_tab_daidan)
    RelativeLayout rl_tab_daidan;

    @BindView(R.id.rl_tab_news)
    RelativeLayout rl_tab_news;

    @BindView(R.id.rl_tab_my)
    RelativeLayout rl_tab_my;


    private MainFragment f_main;
    private KeDuoFragment f_keduo;
    private DaiDanFragment f_daidan;
    private NewsFragment f_news;
    private MyFragment f_my;

    private FragmentManager fragmentManager;

    /**
     * Starts at -1 so the first setSelectStyle(0) passes the change check.
     */
    private int selectTab = -1;

    private MainBroadcast mainBroadcast;

    /**
     * Last unread count, redrawn by initView; it is 0 until updateMsginfoPage is called.
     */
    private int unviewCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The base setContentView binds the @BindView fields, which initView and initListener
        // inside initial() need.
        setContentView(R.layout.activity_main);

        initial();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(MainBroadcast.MAIN_BROADCAST);
        mainBroadcast = new MainBroadcast();
        registerReceiver(mainBroadcast, mFilter);

        PublicUdp.get().getNewVersion(false,activity);
    }

    @Override
    protected void setStatusBar() {
        // Replaces the base version: it ignores isStatusBar and passes statusBarDarkFont with no
        // status bar view, so the font color follows the selected tab.
        StatusBarUtils.setStatus(activity, statusBarDarkFont, true, null);
    }

    /**
     * False on tab 0 and true on tabs 1 to 4, set by setSelectStyle before each setStatusBar call.
     */
    boolean statusBarDarkFont = false;

    @Override
    public void initView() {

        fragmentManager = getSupportFragmentManager();

        // The five fragments come from the layout, so they exist once setContentView has run;
        // every setSelectStyle transaction uses all five.
        f_main = (MainFragment) fragmentManager.findFragmentById(R.id.f_main);
        f_keduo = (KeDuoFragment) fragmentManager.findFragmentById(R.id.f_keduo);
        f_daidan = (DaiDanFragment) fragmentManager.findFragmentById(R.id.f_daidan);
        f_news = (NewsFragment) fragmentManager.findFragmentById(R.id.f_news);
        f_my = (MyFragment) fragmentManager.findFragmentById(R.id.f_my);

        // Selects the first tab and redraws the badge from the stored count.
        setSelectStyle(0);
        updateMsginfoPage(unviewCount);
    }

    @Override
    public void initListener() {

        rl_tab_mian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(0);
            }
        });

        rl_tab_keduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(1);
            }
        });


        rl_tab_daidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(2);
            }
        });

        rl_tab_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(3);
            }
        });

        rl_tab_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(4);
            }
        });


    }


    /**
     * Re-selecting the current tab does nothing. For type 2 the status bar gets dark font,
     * f_daidan is shown and the others hidden, then selectTab becomes 2 and updateView marks only
     * the third tab's icon and label. A type outside 0 to 4 runs no transaction but still updates
     * selectTab and deselects every tab.
     */
    private void setSelectStyle(int type) {
        if (selectTab != type) {


            if (type == 0) {
                statusBarDarkFont = false;
                setStatusBar();
                // commitAllowingStateLoss does not throw when called after the activity's state
                // has been saved.
                fragmentManager.beginTransaction().show(f_main).hide(f_keduo).hide(f_daidan).hide(f_news).hide(f_my).commitAllowingStateLoss();
            }else if(type==1){
                statusBarDarkFont = true;
                setStatusBar();
                fragmentManager.beginTransaction().hide(f_main).show(f_keduo).hide(f_daidan).hide(f_news).hide(f_my).commitAllowingStateLoss();
            } else if (type == 2) {
                statusBarDarkFont = true;
                setStatusBar();
                fragmentManager.beginTransaction().hide(f_main).hide(f_keduo).show(f_daidan).hide(f_news).hide(f_my).commitAllowingStateLoss();
            } else if (type == 3) {
                statusBarDarkFont = true;
                setStatusBar();
                fragmentManager.beginTransaction().hide(f_main).hide(f_keduo).hide(f_daidan).show(f_news).hide(f_my).commitAllowingStateLoss();

            } else if (type == 4) {
                statusBarDarkFont = true;
                setStatusBar();
                fragmentManager.beginTransaction().hide(f_main).hide(f_keduo).hide(f_daidan).hide(f_news).show(f_my).commitAllowingStateLoss();
            }


            selectTab = type;
            updateView(type);
        }
    }

    /**
     * Each tab's icon and label are selected only when its index matches, so exactly one tab
     * appears selected for 0 to 4 and none otherwise.
     */
    private void updateView(int type) {
        if (type == 0) {
            iv_tab_mian.setSelected(true);
            tv_tab_mian.setSelected(true);

        } else {
            iv_tab_mian.setSelected(false);
            tv_tab_mian.setSelected(false);
        }


        if (type == 1) {
            iv_tab_keduo.setSelected(true);
            tv_tab_keduo.setSelected(true);


        } else {
            iv_tab_keduo.setSelected(false);
            tv_tab_keduo.setSelected(false);
        }

        if (type == 2) {
            iv_tab_daidan.setSelected(true);
            tv_tab_daidan.setSelected(true);


        } else {
            iv_tab_daidan.setSelected(false);
            tv_tab_daidan.setSelected(false);
        }

        if (type == 3) {
            iv_tab_news.setSelected(true);
            tv_tab_news.setSelected(true);

        } else {
            iv_tab_news.setSelected(false);
            tv_tab_news.setSelected(false);
        }


        if (type == 4) {
            iv_tab_my.setSelected(true);
            tv_tab_my.setSelected(true);
        } else {
            iv_tab_my.setSelected(false);
            tv_tab_my.setSelected(false);
        }
    }

    @Override
    public void initData() {


    }

    @Override
    public void initRequest() {
        getSellerInfo();
    }

    /**
     * 获代商户信息
     */
    public void getSellerInfo() {
        // On success f_main and f_my reload through initData; on failure each gets requestFail
        // with the message. A null fragment is skipped in either case.
        MemberUdp.get().getSellerInfo(new HttpCallBack<UserEntity>() {
            @Override
            public void onSuccess(UserEntity userEntity) {
                if (f_main != null) {
                    f_main.initData();
                }
                if (f_my != null) {
                    f_my.initData();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (f_main != null) {
                    f_main.requestFail(msg);
                }
                if (f_my != null) {
                    f_my.requestFail(msg);
                }
            }
        });
    }


    public void updateNoticeFragment(long uid, int utype) {
        // Passes ValueUtils.getUid() along with the uid and type taken from the broadcast.
        f_news.updateNoticeFragment(ValueUtils.getUid(), uid, utype);
    }

    /**
     * Stores the count and updates the badge: 150 shows "99+", 5 shows "5", and 0 or less sets "0"
     * and makes the badge INVISIBLE, which keeps its space in the layout. A null badge view only
     * skips the drawing.
     */
    public void updateMsginfoPage(int unviewMsgCount) {

        unviewCount = unviewMsgCount;
        if (tab_news_tip != null) {
            if (unviewMsgCount > 0) {
                if (unviewMsgCount > 99) {
                    tab_news_tip.setText("99+");
                } else {
                    tab_news_tip.setText(unviewMsgCount + "");
                }
                tab_news_tip.setVisibility(View.VISIBLE);
            } else {
                tab_news_tip.setText("0");
                tab_news_tip.setVisibility(View.INVISIBLE);
            }
        }
        updateBadgeNumber();
    }

    private void updateBadgeNumber() {
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {

            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        // The receiver is unregistered after the base class has cancelled tasks and requests.
        super.onDestroy();
        if (mainBroadcast != null) {
            unregisterReceiver(mainBroadcast);
        }
    }

    /**
     * As an inner class it calls the activity's methods directly; it is registered only for the
     * MAIN_BROADCAST action.
     */
    public class MainBroadcast extends BroadcastReceiver {

        private static final String MAIN_BROADCAST = "com.talvonex.agent.ui.MainActivity.MainBroadcast";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "type" extra picks the action and defaults to 0, which does nothing; type 3 also
            // reads "fid" and "ftype", each defaulting to 0.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {//获取商家信息
                getSellerInfo();
            } else if (type == 2) {
            } else if (type == 3) {//页面中的提示信息
                long uid = intent.getLongExtra("fid", 0);
                int utype = intent.getIntExtra("ftype", 0);

                updateNoticeFragment(uid, utype);
            } else if (type == 4) {//重新刷新首页
                f_main.updateData();
                f_daidan.updateData();
            }

        }

    }


    @Override
    public void onBackPressed() {
        // Moving the task to the back keeps this activity alive, unlike BaseActivity's leftClick,
        // which would finish it.
        moveTaskToBack(true);

    }
}
