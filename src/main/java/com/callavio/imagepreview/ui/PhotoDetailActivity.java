/*
 * Shows every image MediaStore lists in a three-column grid, highest _ID first, and lets the user
 * toggle images in or out of a selection that started in FileListActivity. imgPathlist and
 * checkedlist are parallel arrays shared with PhotoDetailAdapter. Taps flip entries in place,
 * update selectList, selectSize and the confirm button, then notify the adapter. The screen closes
 * with a result extra that FileListActivity reads: "send" to deliver, "cancel" to abandon, or just
 * the list and size when backing out. In one-choice mode the first valid tap returns that single
 * path at once.
 */
package com.callavio.imagepreview.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.adapter.PhotoDetailAdapter;
import com.callavio.imagepreview.utils.ImageUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片界面
 */

public class PhotoDetailActivity extends BaseImageActivity {
    private GridView gridview;

    // 照片数组
    private String[] imgPathlist;
    /**
     * Same length as imgPathlist; entry i tells the adapter whether image i is checked.
     */
    private boolean[] checkedlist;
    // 选中的列表
    private ArrayList<String> selectList;
    private TextView selectText;
    private Button sendBT;
    private PhotoDetailAdapter adapter;
    /**
     * Running byte total; it starts from the caller's value and is adjusted by each tap.
     */
    private long selectSize;
    // 每个格子的宽度
    private int width;
    // 限定文件个数
    private int filelimit = 22;
    //格式化文件大小的对象
    private DecimalFormat df;
    private LinearLayout nocontent;
    private int leftText;
    private boolean onechoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        leftText = getIntent().getIntExtra("leftText", R.string.filelist);
        onechoice = getIntent().getBooleanExtra("onechoice", false);
        selectList = getIntent().getStringArrayListExtra("selectList");
        selectSize = getIntent().getLongExtra("selectSize", 0);
        // The list extra is absent when the launcher did not pass one.
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width minus three 4dp gaps, divided across three columns. For example, 1080px at
        // density 3 gives (1080 - 36)/3 = 348px.
        width = (int) ((dm.widthPixels - 4 * dm.density * 3) / 3.0f);
        df = new DecimalFormat("0.0");

        initView();
        initPage();
        initListener();
    }


    private void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy.setVisibility(View.VISIBLE);
        top_rightText.setText(R.string.cancel);
        top_rightButton.setVisibility(View.GONE);
        top_content.setText(R.string.photo2);
        gridview = (GridView) findViewById(R.id.gridview);
        selectText = (TextView) findViewById(R.id.selectText);
        sendBT = (Button) findViewById(R.id.sendBT);

        nocontent = (LinearLayout) findViewById(R.id.nocontent);
    }

    private void initPage() {

        // The button is enabled only when the inbound selection has a positive size, the same rule
        // FileListActivity uses.
        if (selectSize > 0) {
            sendBT.setBackgroundResource(R.drawable.photo_preview_btn);
            sendBT.setTextColor(getResources().getColor(R.color.WHITE));
            sendBT.setText("确定" + "(" + selectList.size() + ")");
            sendBT.setEnabled(true);
        } else {
            sendBT.setBackgroundResource(R.drawable.bg_round_blue_pressed);
            sendBT.setTextColor(getResources().getColor(R.color.WHITE));
            sendBT.setText("确定");
            sendBT.setEnabled(false);
        }

        selectText.setText("已选" + getSizeString(selectSize));
        // Ordering by _ID descending puts the most recently indexed images first.
        Cursor picCursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DATA},
                null, null, MediaStore.Images.ImageColumns._ID + " desc");
        List<String> picPath = new ArrayList<>();
        if (picCursor != null) {
            if (picCursor.getCount() > 0) {
                while (picCursor.moveToNext()) {
                    String path = picCursor.getString(picCursor.
                            getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    File filePath = new File(path);
                    if (filePath.exists() && filePath.length() > 0) {
                        picPath.add(path);
                    }
                }


            }
            picCursor.close();
        }

        if (picPath.size() > 0) {
            imgPathlist = new String[picPath.size()];
            checkedlist = new boolean[picPath.size()];
            for (int i = 0; i < picPath.size(); i++) {
                imgPathlist[i] = picPath.get(i);
                // Pre-checks images already selected, matched by exact path string.
                checkedlist[i] = selectList.contains(imgPathlist[i]);
            }
        } else {// 未存在图片不显示
            // Empty arrays keep the adapter and click handler working when there are no images.
            imgPathlist = new String[0];
            checkedlist = new boolean[0];
            gridview.setVisibility(View.GONE);
            nocontent.setVisibility(View.VISIBLE);
        }
        // The adapter holds the same arrays, so in-place changes to checkedlist appear after
        // notifyDataSetChanged.
        adapter = new PhotoDetailAdapter(imgPathlist, checkedlist, this, width);
        gridview.setAdapter(adapter);
    }

    /**
     * 获取文件大小
     */
    private String getSizeString(long size) {
        String sizeStr;
        if (size <= 0) {
            sizeStr = "0.0B";
        } else if (size < 1024) {
            sizeStr = df.format(size) + "B";
        } else if (size < 1048576) {
            sizeStr = df.format(size / 1024.0) + "K";
        } else if (size < 1073741824) {
            sizeStr = df.format(size / 1048576.0) + "M";
        } else {
            sizeStr = df.format(size / 1073741824.0) + "G";
        }
        return sizeStr;
    }

    private void initListener() {

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int postion, long l) {
                // The grid position indexes both parallel arrays.
                File filePath = new File(imgPathlist[postion]);
                if (checkedlist[postion]) {
                    checkedlist[postion] = false;
                    selectList.remove(imgPathlist[postion]);
                    // Subtracts the file's current length, clamped at zero, so the total cannot go
                    // negative if the file changed size after it was added.
                    selectSize = selectSize - filePath.length() < 0 ? 0 : selectSize - filePath.length();
                    selectText.setText("已选" + getSizeString(selectSize));
                } else {
                    // The limit applies only to adding, and it is checked before the file itself.
                    if (selectList.size() >= filelimit) {
                        ImageUtils.get().toastByText(PhotoDetailActivity.this, getResources().getString(R.string.file_limit));
                        return;
                    }
                    // The file may have been deleted or emptied since the grid was built.
                    if (!filePath.exists() || filePath.length() <= 0) {
                        ImageUtils.get().toastByText(PhotoDetailActivity.this, getResources().getString(R.string.file_exists));
                        return;
                    }
                    // One-choice mode returns immediately with the path and the send flag, and no
                    // list. FileListActivity then calls sendFile, which returns that path.
                    if (onechoice) {
                        Intent intent = new Intent();
                        Bundle mbundle = new Bundle();
                        mbundle.putBoolean("send", true);
                        mbundle.putString("onechoicePath", filePath.getPath());
                        intent.putExtras(mbundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        checkedlist[postion] = true;
                        selectList.add(imgPathlist[postion]);
                        selectSize = selectSize + filePath.length();
                        selectText.setText("已选" + getSizeString(selectSize));
                    }

                }
                // Refreshes the button after either a removal or an addition.
                if (selectSize > 0) {
                    sendBT.setBackgroundResource(R.drawable.photo_preview_btn);
                    sendBT.setTextColor(getResources().getColor(R.color.WHITE));
                    sendBT.setText("确定" + "(" + selectList.size() + ")");
                    sendBT.setEnabled(true);
                } else {
                    sendBT.setBackgroundResource(R.drawable.bg_round_blue_pressed);
                    sendBT.setTextColor(getResources().getColor(R.color.WHITE));
                    sendBT.setText("确定");
                    sendBT.setEnabled(false);
                }
                adapter.notifyDataSetChanged();
            }

        });

        sendBT.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Returns the list and size with the send flag, which makes FileListActivity deliver them
        // to its own caller.
        if (id == R.id.sendBT) {//发送

            Intent intent = new Intent();
            Bundle mbundle = new Bundle();
            mbundle.putBoolean("send", true);
            mbundle.putStringArrayList("selectList", selectList);
            mbundle.putLong("selectSize", selectSize);
            intent.putExtras(mbundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void leftClick() {
        // Returns the selection without a send flag, so FileListActivity only refreshes its labels
        // and stays open.
        Intent intent = new Intent();
        Bundle mbundle = new Bundle();
        mbundle.putStringArrayList("selectList", selectList);
        mbundle.putLong("selectSize", selectSize);
        intent.putExtras(mbundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void rightClick() {
        // Carries only the cancel flag, which makes FileListActivity close as well.
        Intent intent = new Intent();
        Bundle mbundle = new Bundle();
        mbundle.putBoolean("cancel", true);

        intent.putExtras(mbundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Behaves the same as leftClick, so the hardware back key also keeps the selection.
        Intent intent = new Intent();
        Bundle mbundle = new Bundle();
        mbundle.putStringArrayList("selectList", selectList);
        mbundle.putLong("selectSize", selectSize);
        intent.putExtras(mbundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
