/*
 * Shows a menu of file categories, with counts of the images, audio and video that MediaStore
 * lists, and opens a detail screen for the category tapped. Each detail screen receives the
 * running selection: the path list, the total byte size and the one-choice flag. onActivityResult
 * takes back whatever selection that screen returns and then closes this screen, sends, or
 * refreshes the size label and confirm button. sendFile hands the chosen path or paths back to the
 * caller with RESULT_OK. selectList, selectSize and onechoicePath are shared by these steps and
 * replaced wholesale on every child result.
 */
package com.callavio.imagepreview.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.DataValue;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 文件的操作界面
 */
public class FileListActivity extends BaseImageActivity {
    // 照片布局
    private LinearLayout photoLy;
    // 音乐文件
    private LinearLayout musicLy;
    // 视频文件
    private LinearLayout videoLy;
    // 下载文件
    private LinearLayout downloadLy;
    // 手机文件
    private LinearLayout phonestoreLy;
    // SD卡文件
    private LinearLayout sdstoreLy;

    // 照片footer
    private TextView photoText;
    // 音频footer
    private TextView musicText;
    // 视频footer
    private TextView videoText;
    // 选择大小footer
    private TextView selectText;
    //发送按钮footer
    private Button sendBT;

    /**
     * Paths chosen so far, empty until a child screen returns data, and passed to every child so
     * the selection carries across categories.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    /**
     * Total bytes of the selected files as last reported by a child screen; it decides the size
     * label and whether the confirm button is enabled.
     */
    private long selectSize;
    private DecimalFormat df;
    /**
     * Single path a child returns in one-choice mode; sendFile returns it instead of the list.
     */
    private String onechoicePath;
    /**
     * Taken from the launching intent and passed on to every child, so the whole flow runs in
     * single- or multi-select mode.
     */
    private boolean onechoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);

        // Defaults to false, so callers that omit the extra get multi-select.
        onechoice = getIntent().getBooleanExtra("onechoice", false);
        // One decimal place, e.g. 1536 bytes formats as 1536/1024.0 = 1.5, giving "1.5K".
        df = new DecimalFormat("0.0");
        // Creates the download folder up front so the Download entry always opens an existing
        // directory.
        File downFold = new File(DataValue.DOWNLOAD_PATH);
        if (!downFold.exists()) {
            downFold.mkdirs();
        }
        initView();
        initPage();
    }

    private void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_content.setText(R.string.filelist);
        photoLy = (LinearLayout) findViewById(R.id.photoLy);
        musicLy = (LinearLayout) findViewById(R.id.musicLy);
        videoLy = (LinearLayout) findViewById(R.id.videoLy);
        downloadLy = (LinearLayout) findViewById(R.id.downloadLy);
        phonestoreLy = (LinearLayout) findViewById(R.id.phonestoreLy);
        sdstoreLy = (LinearLayout) findViewById(R.id.sdstoreLy);

        photoText = (TextView) findViewById(R.id.photoText);
        musicText = (TextView) findViewById(R.id.musicText);
        videoText = (TextView) findViewById(R.id.videoText);
        selectText = (TextView) findViewById(R.id.selectText);
        sendBT = (Button) findViewById(R.id.sendBT);
        // Hides the SD card entry while external storage is not mounted; onClick checks the state
        // again before passing a path.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdstoreLy.setVisibility(View.GONE);
        }

        photoLy.setOnClickListener(this);
        musicLy.setOnClickListener(this);
        videoLy.setOnClickListener(this);
        downloadLy.setOnClickListener(this);
        phonestoreLy.setOnClickListener(this);
        sdstoreLy.setOnClickListener(this);
        sendBT.setOnClickListener(this);
    }

    private void initPage() {
        // Each of the three queries asks only for the DATA column, which holds the file path.
        Cursor picCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                , new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                , new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        int picInteger = 0;
        int musicInteger = 0;
        int videoInteger = 0;
        if (picCursor != null) {
            while (picCursor.moveToNext()) {
                String path = picCursor.getString(picCursor.
                        getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                File filePath = new File(path);
                // Counts only files that exist on disk with nonzero length, so index rows for
                // deleted or empty files are skipped. PhotoDetailActivity applies the same rule
                // when it lists images.
                if (filePath.exists() && filePath.length() > 0) {
                    picInteger++;
                }
            }
            // If the query returns a null cursor, the count label is left as the layout set it.
            photoText.setText("(" + picInteger + ")");
            picCursor.close();
        }
        if (musicCursor != null) {
            while (musicCursor.moveToNext()) {
                String path = musicCursor.getString(musicCursor.
                        getColumnIndex(MediaStore.Audio.Media.DATA));
                File filePath = new File(path);
                if (filePath.exists() && filePath.length() > 0) {
                    musicInteger++;
                }
            }
            musicText.setText("(" + musicInteger + ")");
            musicCursor.close();
        }
        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                String path = videoCursor.getString(videoCursor.
                        getColumnIndex(MediaStore.Video.Media.DATA));
                File filePath = new File(path);
                if (filePath.exists() && filePath.length() > 0) {
                    videoInteger++;
                }
            }
            videoText.setText("(" + videoInteger + ")");
            videoCursor.close();
        }
        // Nothing is selected when the screen first opens.
        selectText.setText("已选0.0B");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Every branch bundles the current selection so the child can pre-check items and keep
        // adding to the same total. Request codes 1 to 6 tell the categories apart, but
        // onActivityResult handles all of them alike.
        if (id == R.id.photoLy) {//  照片
            Intent intent = new Intent();
            intent.setClass(FileListActivity.this, PhotoDetailActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putStringArrayList("selectList", selectList);
            mbundle.putLong("selectSize", selectSize);
            mbundle.putBoolean("onechoice", onechoice);
            intent.putExtras(mbundle);
            startActivityForResult(intent, 1);

        } else if (id == R.id.musicLy) {//音频

            Intent intent = new Intent();
            intent.setClass(FileListActivity.this, FileDetailActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putStringArrayList("selectList", selectList);
            mbundle.putLong("selectSize", selectSize);
            // FileDetailActivity gets a title string resource plus either a "type" ("1" for the
            // music entry, "2" for video) or a "disPath" directory to browse.
            mbundle.putInt("contentText", R.string.music);
            mbundle.putString("type", "1");
            mbundle.putBoolean("onechoice", onechoice);
            intent.putExtras(mbundle);
            startActivityForResult(intent, 2);
        } else if (id == R.id.videoLy) {//视频

            Intent intent = new Intent();
            intent.setClass(FileListActivity.this, FileDetailActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putStringArrayList("selectList", selectList);
            mbundle.putLong("selectSize", selectSize);
            mbundle.putInt("contentText", R.string.video);
            mbundle.putString("type", "2");
            mbundle.putBoolean("onechoice", onechoice);
            intent.putExtras(mbundle);
            startActivityForResult(intent, 3);
        } else if (id == R.id.downloadLy) {//下载
            Intent intent = new Intent();
            intent.setClass(FileListActivity.this, FileDetailActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putStringArrayList("selectList", selectList);
            mbundle.putLong("selectSize", selectSize);
            mbundle.putInt("contentText", R.string.download_fold);
            mbundle.putString("disPath", DataValue.DOWNLOAD_PATH);
            mbundle.putBoolean("onechoice", onechoice);
            intent.putExtras(mbundle);
            startActivityForResult(intent, 4);
        } else if (id == R.id.phonestoreLy) { //手机存储

            Intent intent = new Intent();
            intent.setClass(FileListActivity.this, FileDetailActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putStringArrayList("selectList", selectList);
            mbundle.putLong("selectSize", selectSize);
            mbundle.putInt("contentText", R.string.phone_store);
            // Phone storage browsing starts at the filesystem root.
            mbundle.putString("disPath", "/");
            mbundle.putBoolean("onechoice", onechoice);
            intent.putExtras(mbundle);
            startActivityForResult(intent, 5);
        } else if (id == R.id.sdstoreLy) { //sd卡
            Intent intent = new Intent();
            intent.setClass(FileListActivity.this, FileDetailActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putStringArrayList("selectList", selectList);
            mbundle.putLong("selectSize", selectSize);
            mbundle.putInt("contentText", R.string.sd_store);
            // When storage is not mounted, no disPath is put in the bundle.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mbundle.putString("disPath", Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            mbundle.putBoolean("onechoice", onechoice);
            intent.putExtras(mbundle);
            startActivityForResult(intent, 6);
        } else if (id == R.id.sendBT) {
            sendFile();

        }
    }

    /**
     * In one-choice mode only "onechoicePath" is returned. It is null when no child has returned
     * one.
     */
    private void sendFile() {
        if (onechoice) {
            Intent intent = new Intent();
            intent.putExtra("onechoicePath", onechoicePath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Copies the list into a String array under "pathList"; an empty selection gives a
            // zero-length array.
            String[] pathList = new String[selectList.size()];
            for (int i = 0; i < pathList.length; i++) {
                pathList[i] = selectList.get(i);
            }
            Intent intent = new Intent();
            intent.putExtra("pathList", pathList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no intent are ignored and the previous selection is kept; resultCode is not
        // checked.
        if (data != null) {
            boolean cancel = data.getBooleanExtra("cancel", false);
            boolean send = data.getBooleanExtra("send", false);

            // The child's list replaces ours, since the child started from our list and edited it.
            // A result carrying only a cancel or one-choice flag has no list, so
            // getStringArrayListExtra yields null here.
            selectList = data.getStringArrayListExtra("selectList");
            selectSize = data.getLongExtra("selectSize", 0);
            onechoicePath = data.getStringExtra("onechoicePath");
            // A cancel from a child closes this screen as well, without setting a result, so the
            // caller gets the default RESULT_CANCELED.
            if (cancel) {
                finish();
            } else if (send) {
                // A send from a child is forwarded straight to this screen's caller.
                sendFile();
            } else {
                selectText.setText("已选" + getSizeString(selectSize));
                // The button is enabled only for a positive total. For example, files of 600 and
                // 900 bytes show "已选1.5K" and "确定(2)".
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
            }
        }
    }

    /**
     * 获取文件大小
     */
    private String getSizeString(long size) {
        // Thresholds are powers of 1024 (1024, 1024², 1024³). For example, 5242880 falls below
        // 1073741824, giving 5242880/1048576.0 = "5.0M". Zero or negative sizes give "0.0B".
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

    @Override
    public void leftClick() {
        finish();
    }

}
