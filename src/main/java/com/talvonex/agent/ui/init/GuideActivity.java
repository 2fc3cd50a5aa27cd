/*
 * Shows a four-page intro pager of image fragments, with four indicator dots that follow the
 * selected page. A bottom button appears only on the last page, and tapping it hands control back
 * to the startup screen. Creating this screen also stores a preference flag, and the startup
 * screen reads that flag to decide whether to show the intro again. The views are bound before
 * onCreate runs initView and then initListener.
 */
package com.talvonex.agent.ui.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.msg.adapter.MyFragmentPagerAdapter;
import com.raldera.frame.common.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.listContent)
    ViewPager listContent;
    @BindView(R.id.tip1)
    ImageView tip1;
    @BindView(R.id.tip2)
    ImageView tip2;
    @BindView(R.id.tip3)
    ImageView tip3;
    @BindView(R.id.tip4)
    ImageView tip4;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.ll_switch)
    LinearLayout ll_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initListener();
        // Saving 1 here on creation, not on completion, means InitActivity's check sees a nonzero
        // value on the next launch and skips this intro, even if the user leaves before the last
        // page.
        ValueUtils.setPrefsLong("GuideActivity", 1L);
    }

    @Override
    public void initView() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Indexes 0 to 3 must match the drawables GuideFragment knows; any other index shows the
        // layout's default image.
        GuideFragment fragment1=GuideFragment.newInstance(0);
        GuideFragment fragment2=GuideFragment.newInstance(1);
        GuideFragment fragment3=GuideFragment.newInstance(2);
        GuideFragment fragment4=GuideFragment.newInstance(3);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        listContent.setAdapter(adapter);
        // A limit of 4 is more than the 3 neighbours a 4-page pager can have, so every page stays
        // alive and none is rebuilt while swiping.
        listContent.setOffscreenPageLimit(4);
        listContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // ViewPager does not call this for the first page when the adapter is set, so the
            // state on entry comes from the layout. Each branch highlights exactly one dot. Pages
            // 0 to 2 show the switch row and hide the button, and page 3 reverses that.
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    tip1.setBackgroundResource(R.drawable.bg_init_pressed);
                    tip2.setBackgroundResource(R.drawable.bg_init_normal);
                    tip3.setBackgroundResource(R.drawable.bg_init_normal);
                    tip4.setBackgroundResource(R.drawable.bg_init_normal);
                    tv_submit.setVisibility(View.GONE);
                    ll_switch.setVisibility(View.VISIBLE);
                }
                else if(position==1){
                    tip1.setBackgroundResource(R.drawable.bg_init_normal);
                    tip2.setBackgroundResource(R.drawable.bg_init_pressed);
                    tip3.setBackgroundResource(R.drawable.bg_init_normal);
                    tip4.setBackgroundResource(R.drawable.bg_init_normal);
                    tv_submit.setVisibility(View.GONE);
                    ll_switch.setVisibility(View.VISIBLE);
                }
                else if(position==2){
                    tip1.setBackgroundResource(R.drawable.bg_init_normal);
                    tip2.setBackgroundResource(R.drawable.bg_init_normal);
                    tip3.setBackgroundResource(R.drawable.bg_init_pressed);
                    tip4.setBackgroundResource(R.drawable.bg_init_normal);
                    tv_submit.setVisibility(View.GONE);
                    ll_switch.setVisibility(View.VISIBLE);
                }
                else if(position==3){
                    tip1.setBackgroundResource(R.drawable.bg_init_normal);
                    tip2.setBackgroundResource(R.drawable.bg_init_normal);
                    tip3.setBackgroundResource(R.drawable.bg_init_normal);
                    tip4.setBackgroundResource(R.drawable.bg_init_pressed);
                    tv_submit.setVisibility(View.VISIBLE);
                    ll_switch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initListener() {
        // Finishing first and then starting InitActivity replaces this screen instead of stacking
        // on it.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(activity, InitActivity.class);
                // With -1, InitActivity's elapsed-time check (elapsed > -1) is true at once, since
                // elapsed time is never negative, so it routes with no splash delay.
                intent.putExtra("run_time",-1);
                startActivity(intent);
            }
        });
    }
}
