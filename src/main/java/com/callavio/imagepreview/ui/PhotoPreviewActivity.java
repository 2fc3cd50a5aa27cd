/*
 * Reads the image list, current selection, size mode, limit and start page from the launching
 * intent, and clamps them into usable values. It then shows one zoomable page per path in a
 * ViewPager. The fields current and selectPath are the shared state: page changes move current,
 * the select button edits selectPath, and every change ends in updatePage, which redraws the
 * counter, the mark and the confirm label from them. Either toolbar button hands selectPath and
 * phototypeValue back through back, which ends the activity.
 */
package com.callavio.imagepreview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.GlideImageApp;
import com.callavio.imagepreview.utils.ImageUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through imgPathlist from positions, where each image can be selected or deselected (up to
 * pageCount) and the original-size option switched. Back returns the selection with isUpload
 * false, confirm with isUpload true; the picker replaces its selection and mode with them.
 */
public class PhotoPreviewActivity extends BaseImageActivity {

    private ViewPager viewPager;
    private ImageView checked;
    private CheckBox original_checkbox;

    /**
     * Never null after onCreate, but may be empty; then the pager has no pages and current stays
     * 0.
     */
    private String[] imgPathlist;
    /**
     * Edited in place and returned as the result; new selections are appended to its end.
     */
    private ArrayList<String> selectPath;
    /**
     * Only "1" or "3" after onCreate: "3" while the original-size box is checked, "1" while it is
     * not.
     */
    private String phototypeValue;
    private int pageCount;
    /**
     * Index into imgPathlist of the shown page, kept equal to the pager's position by
     * onPageSelected.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        Intent intent = getIntent();
        imgPathlist = intent.getStringArrayExtra("imgPathlist");
        if (imgPathlist == null) imgPathlist = new String[0];
        ArrayList<String> selected = intent.getStringArrayListExtra("selectPath");
        // Copied, so edits here never change the list held by the launching intent.
        selectPath = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
        phototypeValue = intent.getStringExtra("phototypeValue");
        // Any value other than "1", including a missing one, becomes "3", so the original-size box
        // starts checked unless "1" was sent.
        if (!"1".equals(phototypeValue)) phototypeValue = "3";
        // The preview of the selection sends no limit: its pages are all selected already, so
        // their number is one it can never pass.
        pageCount = intent.getIntExtra("pageCount", Math.max(imgPathlist.length, selectPath.size()));
        // Clamped into the list: positions 7 with 5 images gives 4, a negative value gives 0, and
        // an empty list (bound -1) also ends at 0.
        current = Math.max(0, Math.min(intent.getIntExtra("positions", 0), imgPathlist.length - 1));

        initView();
    }

    private void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy.setVisibility(View.VISIBLE);
        viewPager = findViewById(R.id.viewPager);
        checked = findViewById(R.id.checked);
        original_checkbox = findViewById(R.id.original_checkbox);
        LinearLayout ll_select = findViewById(R.id.ll_select);

        // Set before the listener is attached, so restoring the state does not fire
        // onCheckedChanged.
        original_checkbox.setChecked("3".equals(phototypeValue));
        original_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                phototypeValue = isChecked ? "3" : "1";
            }
        });
        findViewById(R.id.original_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the box goes through its listener, so phototypeValue follows this click
                // too.
                original_checkbox.setChecked(!original_checkbox.isChecked());
            }
        });
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCurrent();
            }
        });

        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                updatePage();
            }
        });
        // updatePage also runs directly, so the labels are right even when setting the item raises
        // no page-change event.
        viewPager.setCurrentItem(current);
        updatePage();
    }

    /**
     * Selects or deselects the shown image, with the picker's refusals: a missing or empty file,
     * and one more than pageCount.
     */
    private void selectCurrent() {
        // Guards the empty list, where current is 0 but there is no image at that index.
        if (imgPathlist.length == 0) return;
        String path = imgPathlist[current];
        // Deselecting has no checks, so an image can be removed even if its file has gone since.
        if (selectPath.contains(path)) {
            selectPath.remove(path);
        } else {
            File file = new File(path);
            // The file check comes first, so a missing file shows its toast even when the limit is
            // also reached.
            if (!file.exists() || file.length() <= 0) {
                ImageUtils.get().toastByText(this, "文件不存在");
                return;
            }
            // With pageCount 9, eight selected images let a ninth in; at nine the toast names the
            // limit and nothing is added.
            if (selectPath.size() >= pageCount) {
                ImageUtils.get().toastByText(this, "一次最多只能上传" + pageCount + "张");
                return;
            }
            selectPath.add(path);
        }
        updatePage();
    }

    /** Counter "n/total", the select mark of the page and "确定(k/pageCount)". */
    private void updatePage() {
        // The third of five images shows "3/5"; an empty list shows nothing.
        top_content.setText(imgPathlist.length == 0 ? "" : (current + 1) + "/" + imgPathlist.length);
        boolean selected = imgPathlist.length > 0 && selectPath.contains(imgPathlist[current]);
        checked.setImageResource(selected ? R.drawable.photo_checked_normal : R.drawable.photo_unchecked_normal);
        // Two of nine selected reads "确定(2/9)"; with none the count is left off.
        top_rightText.setText(selectPath.isEmpty() ? "确定" : "确定(" + selectPath.size() + "/" + pageCount + ")");
    }

    private void back(boolean isUpload) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectPath", selectPath);
        intent.putExtra("phototypeValue", phototypeValue);
        intent.putExtra("isUpload", isUpload);
        // Both buttons report RESULT_OK; the caller can tell them apart only by isUpload.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void rightClick() {
        back(true);
    }

    @Override
    public void leftClick() {
        back(false);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgPathlist.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so key and view are
            // compared by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView per page; the pager keeps only pages near the shown one, and
            // destroyItem takes the others out of the container.
            PhotoView image = new PhotoView(PhotoPreviewActivity.this);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GlideImageApp.loadImage(PhotoPreviewActivity.this, imgPathlist[position], image, widthPixels, heightPixels,
                    R.color.img_view_load, R.color.img_view_fail, null);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
