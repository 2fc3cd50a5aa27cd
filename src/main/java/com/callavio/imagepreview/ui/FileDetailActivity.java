/*
 * Lets a user pick files and hands the choice back through the activity result. Intent extras set
 * the mode: type "1" lists audio and "2" lists video from the media store, and any other value
 * browses the folder disPath and its subfolders. Each load runs GetDataTask: flushData builds the
 * list off the main thread, then flushPage rebuilds the adapter and listeners on it. The selected
 * paths and their total byte size live in selectList and selectSize; the caller passes them in and
 * gets them back on confirm or back. The path bar's text holds the folder on screen, and going up
 * reads it.
 */
package com.callavio.imagepreview.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.adapter.FileDetailAdapter;
import com.callavio.imagepreview.adapter.FileEntity;
import com.callavio.imagepreview.utils.DataValue;
import com.callavio.imagepreview.utils.ImageUtils;
import com.callavio.imagepreview.utils.OpenFile;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileDetailActivity extends BaseImageActivity {
    private ListView listview;
    private LinearLayout nocontent;
    private TextView disPathTV, nocontentTV, selectText;
    private Button sendBT;
    private List<FileEntity> list;
    /**
     * When true, the first tap on an unchecked file returns just that path and closes the screen.
     */
    private boolean onechoice;
    private String type;
    /**
     * The start folder from the intent. It never changes; the folder on screen is the text of
     * disPathTV.
     */
    private String disPath;
    /**
     * Paths of the selected files, possibly from several folders. flushData marks rows as checked
     * by looking them up here.
     */
    private ArrayList<String> selectList;
    /**
     * Sum of the selected files' sizes in bytes. It alone decides whether the confirm button is
     * enabled.
     */
    private long selectSize;
    private DecimalFormat df;
    private int leftText, contentText;
    /**
     * Largest number of files that can be selected. It is checked only when adding and before the
     * one-choice branch, so a caller that passes 22 or more paths blocks both modes.
     */
    private int filelimit = 22;
    private FileDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        onechoice = getIntent().getBooleanExtra("onechoice", false);
        leftText = getIntent().getIntExtra("leftText", R.string.filelist);
        contentText = getIntent().getIntExtra("contentText", R.string.filelist);
        type = getIntent().getStringExtra("type");
        disPath = getIntent().getStringExtra("disPath");
        selectList = getIntent().getStringArrayListExtra("selectList");
        selectSize = getIntent().getLongExtra("selectSize", 0);
        // A missing extra becomes an empty list, so contains, add and remove never meet null.
        if (selectList == null)
            selectList = new ArrayList<String>();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pattern used by getSizeString, always one decimal place.
        df = new DecimalFormat("0.0");
        initView();
        // The first load is the start folder; later loads pass subfolders or parents.
        new GetDataTask().execute(disPath);
    }

    private void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy.setVisibility(View.VISIBLE);
        top_rightText.setText(R.string.cancel);
        top_rightButton.setVisibility(View.GONE);
        top_content.setText(contentText);

        listview = (ListView) findViewById(R.id.listview);
        disPathTV = (TextView) findViewById(R.id.disPathTV);
        selectText = (TextView) findViewById(R.id.selectText);
        sendBT = (Button) findViewById(R.id.sendBT);
        nocontent = (LinearLayout) findViewById(R.id.nocontent);
        nocontentTV = (TextView) findViewById(R.id.nocontentTV);
    }

    /**
     * Runs on GetDataTask's background thread, so it touches no views. The disPath parameter is
     * the folder to load, which can differ from the field of the same name.
     */
    private void flushData(String disPath) {
        // The list is built apart and handed to the page only when done, since a page refresh of
        // an earlier load may still read the field.
        List<FileEntity> list = new ArrayList<FileEntity>();
        Cursor cur = null;
        try {
            // Audio and video come from the media store already sorted newest first; only the
            // folder mode sorts the list itself.
            if ("1".equals(type)) {
                String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_MODIFIED};
                cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, "date_modified desc");
            } else if ("2".equals(type)) {
                String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED};
                cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, "date_modified desc");
            } else {
                if (ImageUtils.get().isNotEmpty(disPath)) {
                    File file = new File(disPath);
                    File[] listFile = file.listFiles();
                    if (listFile != null && listFile.length > 0) {
                        for (int i = 0; i < listFile.length; i++) {
                            // Null entries and entries whose name fails the check are skipped.
                            if (listFile[i] == null || !ImageUtils.get().isNotEmpty(listFile[i].getName())) {
                                continue;
                            }
                            // Names starting with a dot are left out, for folders and files alike.
                            if (listFile[i].isDirectory() && !listFile[i].getName().startsWith(".")) {
                                FileEntity entity = new FileEntity();
                                // A separator is added only when the folder path lacks one, so
                                // "/x/docs/" and "/x/docs" both give "/x/docs/a".
                                if (disPath.endsWith("/")) {
                                    entity.setPath(disPath + listFile[i].getName());
                                } else {
                                    entity.setPath(disPath + "/" + listFile[i].getName());
                                }
                                entity.setName(listFile[i].getName());
                                entity.setFold(true);
                                list.add(entity);
                            } else if (listFile[i].isFile() && listFile[i].length() > 0 && !listFile[i].getName().startsWith(".")) {
                                FileEntity entity = new FileEntity();
                                if (disPath.endsWith("/")) {
                                    entity.setPath(disPath + listFile[i].getName());
                                } else {
                                    entity.setPath(disPath + "/" + listFile[i].getName());
                                }
                                entity.setName(listFile[i].getName());
                                // A lastModified of 0 means the time is unknown, so the time
                                // fields are left unset.
                                if (listFile[i].lastModified() > 0) {
                                    entity.setModifiedtime(listFile[i].lastModified());
                                    entity.setModifiedtimeString(ImageUtils.get().longToString("yyyy-MM-dd HH:mm", listFile[i].lastModified()));
                                }
                                entity.setSize(listFile[i].length());
                                entity.setSizeString(getSizeString(listFile[i].length()));
                                entity.setMinetype(OpenFile.getMIMEType(listFile[i]));
                                // Restores the check mark from the shared selection, so picks
                                // survive moving between folders.
                                if (selectList.contains(entity.getPath())) {
                                    entity.setChecked(true);
                                } else {
                                    entity.setChecked(false);
                                }
                                entity.setFold(false);
                                list.add(entity);
                            }
                        }
                    }
                    // Folders come before files and are sorted by name, ignoring case; files are
                    // sorted by modification time, newest first; files with equal times keep their
                    // listing order.
                    Collections.sort(list, new Comparator<FileEntity>() {
                        @Override
                        public int compare(FileEntity lhs, FileEntity rhs) {
                            if (lhs.isFold() && !rhs.isFold()) {
                                return -1;
                            } else if (!lhs.isFold() && rhs.isFold()) {
                                return 1;
                            } else if (lhs.isFold() && rhs.isFold()) {
                                return lhs.getName().compareToIgnoreCase(rhs.getName());
                            } else {
                                return Long.compare(rhs.getModifiedtime(), lhs.getModifiedtime());
                            }

                        }
                    });
                }
            }
            // The cursor is set only in the audio and video modes.
            if (cur != null) {
                int count = cur.getCount();
                if (count > 0) {
                    while (cur.moveToNext()) {
                        String path = cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.DATA));
                        File file = new File(path);
                        // Rows whose file is gone or empty are dropped, so the list can be shorter
                        // than the cursor count.
                        if (file.exists() && file.length() > 0) {
                            FileEntity entity = new FileEntity();
                            // The media store gives seconds; multiplying by 1000 gives
                            // milliseconds like File.lastModified, so 1,600 becomes 1,600,000.
                            long modified = cur.getLong(cur.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000;
                            String time = modified > 0 ? ImageUtils.get().longToString("yyyy-MM-dd HH:mm", modified) : null;
                            entity.setPath(path);
                            entity.setName(file.getName());
                            entity.setModifiedtime(modified);
                            entity.setModifiedtimeString(time);
                            entity.setSize(file.length());
                            entity.setSizeString(getSizeString(file.length()));
                            if (selectList.contains(entity.getPath())) {
                                entity.setChecked(true);
                            } else {
                                entity.setChecked(false);
                            }
                            entity.setFold(false);
                            list.add(entity);
                        }
                    }
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            // This runs in finally, so if a query or a file read throws, the rows built so far
            // still reach the page; GetDataTask catches the exception itself.
            this.list = list;
        }
    }

    /**
     * Runs on the main thread after each load. disPath is the folder just loaded and becomes the
     * path bar text that leftClick reads back.
     */
    private void flushPage(String disPath) {
        // The button is enabled only while the byte total is positive, and its label shows the
        // count.
        if (selectSize > 0) {
            sendBT.setBackgroundResource(R.drawable.photo_preview_btn);
            sendBT.setTextColor(getResources().getColor(R.color.WHITE));
            sendBT.setText("确定(" + selectList.size() + ")");
            sendBT.setEnabled(true);
        } else {
            sendBT.setBackgroundResource(R.drawable.bg_round_blue_pressed);
            sendBT.setTextColor(getResources().getColor(R.color.WHITE));
            sendBT.setText("确定");
            sendBT.setEnabled(false);
        }
        selectText.setText("已选" + getSizeString(selectSize));
        // The bar is hidden by default and for the download folder. Its text is still set there,
        // because leftClick compares it with the start folder.
        disPathTV.setVisibility(View.GONE);
        if (ImageUtils.get().isNotEmpty(disPath)) {
            disPathTV.setText(disPath);
            if (!DataValue.DOWNLOAD_PATH.equals(disPath)) {
                disPathTV.setVisibility(View.VISIBLE);
            }
            // Picks one empty-state message for a subfolder and another for the start folder.
            if (!this.disPath.equals(disPath)) {
                nocontentTV.setText(R.string.fold_none);
            } else {
                nocontentTV.setText(R.string.file_none);
            }
        }
        // A null or empty list shows the empty-state view instead of the list.
        if (list != null && list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            nocontent.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            nocontent.setVisibility(View.VISIBLE);
        }
        // Each load gets a new adapter, and initListener runs again, replacing the earlier
        // listeners.
        adapter = new FileDetailAdapter(list, type, this);
        listview.setAdapter(adapter);
        initListener();
    }

    /**
     * Formats bytes in steps of 1024 with one decimal: 500 gives "500.0B", 1536 gives "1.5K" and
     * 3,145,728 gives "3.0M". Zero or negative gives "0.0B". The product 1024 * 1024 * 1024 still
     * fits in an int.
     */
    private String getSizeString(long size) {
        String sizeString = "0.0B";
        if (size <= 0)
            sizeString = "0.0B";
        else if (size < 1024)
            sizeString = df.format(size) + "B";
        else if (size < 1024 * 1024)
            sizeString = df.format(size / 1024.0) + "K";
        else if (size < 1024 * 1024 * 1024)
            sizeString = df.format(size / (1024.0 * 1024.0)) + "M";
        else
            sizeString = df.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
        return sizeString;
    }

    /**
     * Tapping a folder loads it in the background. Tapping a file toggles its selection, or in
     * one-choice mode returns it at once.
     */
    private void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileEntity entity = (FileEntity) parent.getItemAtPosition(position);
                if (entity.isFold()) {
                    new GetDataTask().execute(entity.getPath());
                } else {
                    if (entity.isChecked()) {
                        entity.setChecked(false);
                        selectList.remove(entity.getPath());
                        // Clamps at 0, so a total passed in by the caller never goes negative.
                        selectSize = (selectSize - entity.getSize()) < 0 ? 0 : (selectSize - entity.getSize());
                        selectText.setText("已选" + getSizeString(selectSize));
                    } else {
                        // Counts the whole selection across folders, not just the folder on
                        // screen.
                        if (selectList.size() >= filelimit) {
                            ImageUtils.get().toastByText(FileDetailActivity.this, getResources().getString(R.string.file_limit));
                            return;
                        }
                        // Returns only the tapped path, with send set to true; selectList and
                        // selectSize are left as they were.
                        if (onechoice) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("send", true);
                            bundle.putString("onechoicePath", entity.getPath());
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            entity.setChecked(true);
                            selectList.add(entity.getPath());
                            selectSize = selectSize + entity.getSize();
                            selectText.setText("已选" + getSizeString(selectSize));
                        }
                    }
                    // Refreshes the confirm button the way flushPage does, but with gray text when
                    // it is disabled.
                    if (selectSize > 0) {
                        sendBT.setBackgroundResource(R.drawable.photo_preview_btn);
                        sendBT.setTextColor(getResources().getColor(R.color.WHITE));
                        sendBT.setText("确定(" + selectList.size() + ")");
                        sendBT.setEnabled(true);
                    } else {
                        sendBT.setBackgroundResource(R.drawable.bg_round_blue_pressed);
                        sendBT.setTextColor(getResources().getColor(R.color.text_gray_color));
                        sendBT.setText("确定");
                        sendBT.setEnabled(false);
                    }
                    // Redraws the rows so the changed check mark shows.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        sendBT.setOnClickListener(this);
    }

    /**
     * super still handles the header areas. The confirm button returns the selection with send set
     * to true.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sendBT) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("send", true);
            bundle.putStringArrayList("selectList", selectList);
            bundle.putLong("selectSize", selectSize);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Leaves with the current selection, without the send flag, when no start folder was given or
     * the start folder is on screen; otherwise it loads the parent. Example: the start is
     * "/x/docs/" and "/x/docs/a" is shown. getParent gives "/x/docs", which equals new
     * File("/x/docs/").getPath(), so "/x/docs/" is loaded and the next tap leaves.
     */
    @Override
    public void leftClick() {
        String currentPath = disPathTV.getText().toString();
        if (!ImageUtils.get().isNotEmpty(disPath) || disPath.equals(currentPath)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("selectList", selectList);
            bundle.putLong("selectSize", selectSize);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Going up stops when the path bar shows the start folder again, so a user never
            // climbs above it. getParent drops a trailing separator, so the start folder is loaded
            // under its given spelling.
            String parent = new File(currentPath).getParent();
            new GetDataTask().execute(new File(disPath).getPath().equals(parent) ? disPath : parent);
        }
    }

    /**
     * Returns only cancel set to true, with no selection.
     */
    @Override
    protected void rightClick() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancel", true);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Takes the same steps as leftClick, so the back key also climbs folders before leaving.
     */
    @Override
    public void onBackPressed() {
        String currentPath = disPathTV.getText().toString();
        if (!ImageUtils.get().isNotEmpty(disPath) || disPath.equals(currentPath)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("selectList", selectList);
            bundle.putLong("selectSize", selectSize);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            String parent = new File(currentPath).getParent();
            new GetDataTask().execute(new File(disPath).getPath().equals(parent) ? disPath : parent);
        }
    }

    /**
     * Loads one folder or media list. The path passes through doInBackground unchanged, so
     * onPostExecute renders the same folder.
     */
    private class GetDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                flushData(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where the views can be changed.
            flushPage(result);
        }
    }

}
