/*
 * Shows one or more images in a swipeable pager with a current/total counter. init reads the
 * images and the start index from the launching Intent, fills the pager through ImagePagerAdapter
 * and sets the counter. The page listener then keeps the current number in step as the user
 * swipes.
 */
package com.talvonex.agent.ui.img;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.img.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_current)
    TextView tv_current;
    @BindView(R.id.tv_img_num)
    TextView tv_img_num;
    private List<String> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it already holds while the base onCreate runs.
        isStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);

        init();
        addListener();
    }

    /**
     * A list extra takes precedence over the single image extra, and if neither is present the
     * list holds one null entry. The index defaults to 0 and is shown 1-based, so index 2 of 5
     * images reads 3 and /5.
     */
    @Override


    public void init() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        ArrayList<String> imageList = intent.getStringArrayListExtra("imageList");
        int index = intent.getIntExtra("index", 0);
        if (imageList != null) {
            list.addAll(imageList);
        } else {
            String url = intent.getStringExtra("image");
            list.add(url);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(fragmentManager, list);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // reloaded while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(index);
        tv_img_num.setText("/" + list.size());
        tv_current.setText(String.valueOf((index + 1)));
    }

    private void addListener() {
        // Attached after setCurrentItem in init, so the first counter value comes from the index,
        // not from a page event.
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pager positions are 0-based, while the counter is 1-based.
            tv_current.setText(String.valueOf((position + 1)));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
