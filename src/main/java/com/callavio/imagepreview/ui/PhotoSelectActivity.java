/*
 * Lets the user pick photos, or one video, from the device media store in a grid, and returns the
 * choice to the caller as the activity result. onCreate reads the launch extras, then
 * GetDataTask(1) runs phototList on an io thread to fill imgPathlist, and initPage on the main
 * thread builds the adapter, applies any preselection and attaches the listeners. selectPath is
 * the ordered selection shared by taps, drag-selection, the preview screens and the adapter;
 * updateSelectPage keeps the counter, buttons and size label in step with it. On confirm,
 * phototypeValue decides whether paths go back as they are or are first compressed through Luban
 * on an io thread via GetDataTask(2); onActivityResult handles the screens opened under request
 * codes 1, 2 and 4.
 */
package com.callavio.imagepreview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavio.imagepreview.Luban.Luban;
import com.callavio.imagepreview.R;
import com.callavio.imagepreview.adapter.PhotoSelectAdapter;
import com.callavio.imagepreview.listener.GridSelectListener;
import com.callavio.imagepreview.utils.ImageUtils;
import com.callavio.imagepreview.view.PhotoGridView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoSelectActivity extends BaseImageActivity implements View.OnClickListener {

    private PhotoGridView gridview;
    private PhotoSelectAdapter adapter;
    private TextView tv_preView;
    private LinearLayout ll_upload;
    private TextView tv_upload;
    private TextView tv_size;
    private ImageView iv_divider;

    /**
     * Paths shown in the grid, in display order; phototList replaces the whole array on every
     * load, and grid positions index into it.
     */
    private String[] imgPathlist;
    /**
     * Ordered selection. The adapter and the preview screens get this list; a preview result
     * replaces the object, so the adapter must be handed the new list each time.
     */
    private ArrayList<String> selectPath = new ArrayList<>();
    /**
     * Video path to the duration text built in phototList; the grid item click parses it back as
     * "minutes:seconds".
     */
    private Map<String, String> durationMap = new HashMap<>();
    /**
     * Path to file lastModified, used only to order the recent view newest first.
     */
    private Map<String, Long> dateMap = new HashMap<>();

    private LinearLayout nocontent;
    private CheckBox original_checkbox;
    private TextView original_size;

    private AlertDialog dialog;
    private Activity activity;

    /**
     * Strings returned by the album list under request code 2, stored as received.
     */
    private String listString, picMapString, dirMapString, countMapString;

    private String leftText, displayname;

    /**
     * Paths the caller wants preselected; initPage selects only those that appear in the loaded
     * grid.
     */
    private ArrayList<CharSequence> imagsPathList;
    private String onechoicePath;
    private boolean onechoice;
    /**
     * "1" means the original checkbox is off and selected images are compressed before return; "3"
     * means it is on and paths are returned unchanged.
     */
    private String phototypeValue = "1";
    /**
     * Grid cell size in pixels: screen width minus 18dp, split in three. At 1080px wide and
     * density 3 this is (1080 - 54) / 3 = 342.
     */
    private int width;

    /**
     * Upper limit of selected photos, enforced in selectView; 1 in single-choice mode.
     */
    private int pageCount = 22;
    private boolean showedit = true;

    /**
     * When set, the recent view also lists videos, and the flag is passed on to the album list and
     * to the cached album rebuild.
     */
    private boolean fromsendmsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);

        onechoice = getIntent().getBooleanExtra("onechoice", false);
        leftText = getIntent().getStringExtra("leftText");
        displayname = getIntent().getStringExtra("displayname");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = (int) ((dm.widthPixels - 18 * dm.density) / 3);
        imagsPathList = getIntent().getCharSequenceArrayListExtra("imgsPathList");
        pageCount = getIntent().getIntExtra("pageCount", 22);
        showedit = getIntent().getBooleanExtra("showedit", true);
        fromsendmsg = getIntent().getBooleanExtra("fromsendmsg", false);

        // Single-choice mode caps the selection at one, so a second pick is refused by the limit
        // check in selectView until the first is deselected.
        if (onechoice) pageCount = 1;

        initView();
        // Loads the media list off the main thread, then builds the page; the grid stays without
        // an adapter until that finishes.
        GetDataTask(1);
    }

    /**
     * Sets up the title bar from the base class and looks up the views; the buttons start in their
     * empty-selection background.
     */
    private void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy.setVisibility(View.VISIBLE);
        top_rightButton.setVisibility(View.VISIBLE);
        top_rightButton.setBackgroundResource(R.drawable.icon_more_btn);
        if (ImageUtils.get().isNotEmpty(leftText)) {
            top_content.setText(leftText);
        } else {
            top_content.setText("最近图片");
        }

        gridview = findViewById(R.id.gridview);
        tv_preView = findViewById(R.id.tv_preView);
        ll_upload = findViewById(R.id.ll_upload);
        nocontent = findViewById(R.id.nocontent);
        tv_size = findViewById(R.id.tv_size);
        iv_divider = findViewById(R.id.iv_divider);
        original_checkbox = findViewById(R.id.original_checkbox);
        original_size = findViewById(R.id.original_size);
        tv_upload = findViewById(R.id.tv_upload);
        tv_upload.setText("确定");

        tv_preView.setBackgroundResource(R.drawable.bg_round_blue_pressed);
        ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
    }

    /**
     * Exceptions from the media queries are only logged, so a failed load leaves imgPathlist as it
     * was before the call.
     */
    private void initData() {
        try {
            phototList(displayname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread after the first load. An empty result leaves the grid without an
     * adapter; the album-change path in onActivityResult creates one later if needed.
     */
    private void initPage() {
        gridview.setVisibility(View.VISIBLE);
        nocontent.setVisibility(View.GONE);

        if (imgPathlist != null && imgPathlist.length > 0) {
            // Preselected paths are added in grid order, not in the caller's order.
            if (imagsPathList != null && imagsPathList.size() > 0) {
                for (int i = 0; i < imgPathlist.length; i++) {
                    if (imagsPathList.contains(imgPathlist[i])) {
                        selectPath.add(imgPathlist[i]);
                    }

                    getPathSizeCount();
                }
                if (onechoice && selectPath.size() > 0) {
                    onechoicePath = selectPath.get(0);
                }

                tv_preView.setBackgroundResource(R.drawable.photo_preview_btn);
                ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
                tv_size.setText(selectPath.size() + "");
                tv_size.setVisibility(View.VISIBLE);
                iv_divider.setVisibility(View.VISIBLE);
            }

            adapter = new PhotoSelectAdapter(imgPathlist, selectPath, durationMap, this, width);
            gridview.setAdapter(adapter);
        }

        // Originals are switched on for every first load. The checkbox listener is attached only
        // afterwards, in initListener, so this setChecked does not run the 8 MiB filter on
        // preselected files.
        phototypeValue = "3";
        original_checkbox.setChecked(true);

        // The video album disables the original toggle, since videos are returned without
        // compression.
        if ("id10000_videophoto".equals(displayname)) {
            original_checkbox.setEnabled(false);
            original_size.setEnabled(false);
        } else {
            original_checkbox.setEnabled(true);
            original_size.setEnabled(true);
        }

        initListener();
    }

    private void initListener() {
        tv_preView.setOnClickListener(this);
        ll_upload.setOnClickListener(this);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // The adapter's items are the path strings from imgPathlist.
                String filename = (String) arg0.getItemAtPosition(position);
                // 判断照片模式还是视频模式
                if (ImageUtils.get().isVideo(filename)) {
                    // 视频
                    if (selectPath.size() > 0) {
                        ImageUtils.get().toastByText(PhotoSelectActivity.this, "不能同时选择照片和视频");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(PhotoSelectActivity.this, VideoPreviewActivity.class);
                        intent.putExtra("videoPath", filename);
                        if (durationMap.containsKey(filename)) {
                            // The stored duration is parsed back to seconds; for example "02:05"
                            // gives 2 * 60 + 5 = 125. Any other shape sends no totalTime.
                            String[] times = durationMap.get(filename).split(":");
                            if (times.length == 2 && ImageUtils.get().isNumeric(times[0]) && ImageUtils.get().isNumeric(times[1])) {
                                int minute = Integer.parseInt(times[0]);
                                int second = Integer.parseInt(times[1]);
                                intent.putExtra("totalTime", minute * 60 + second);
                            }
                        }
                        startActivityForResult(intent, 4);
                    }
                } else {
                    // 图片
                    Intent intent = new Intent();
                    intent.setClass(PhotoSelectActivity.this, PhotoPreviewActivity.class);
                    intent.putExtra("phototypeValue", phototypeValue);
                    intent.putStringArrayListExtra("selectPath", selectPath);

                    // The photo preview pages through photos only, so videos are dropped and the
                    // tapped position is remapped. With a grid of [v1, p1, p2], tapping p2 at
                    // position 2 sends [p1, p2] and position 1.
                    List<String> filteredList = new ArrayList<>();
                    for (int i = 0; i < imgPathlist.length; i++) {
                        if (!ImageUtils.get().isVideo(imgPathlist[i])) {
                            filteredList.add(imgPathlist[i]);
                        }
                    }

                    String[] filteredArray = new String[filteredList.size()];
                    for (int i = 0; i < filteredArray.length; i++) {
                        filteredArray[i] = filteredList.get(i);
                        if (filename.equals(filteredArray[i])) {
                            position = i;
                        }
                    }

                    intent.putExtra("imgPathlist", filteredArray);
                    intent.putExtra("positions", position);
                    intent.putExtra("pageCount", pageCount);
                    intent.putExtra("showedit", showedit);
                    startActivityForResult(intent, 1);
                }
            }
        });

        original_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning originals on drops every selected file over 8 * 1024 * 1024 = 8388608
                // bytes. The iterator is needed to remove entries during the loop.
                if (isChecked) {
                    phototypeValue = "3";
                    boolean haschange = false;
                    Iterator<String> iterator = selectPath.iterator();
                    while (iterator.hasNext()) {
                        String st = iterator.next();
                        File file = new File(st);
                        if (file.length() > 8 * 1024 * 1024) {
                            haschange = true;
                            iterator.remove();
                        }
                    }

                    if (haschange) {
                        ImageUtils.get().toastByText(activity, "添加的图片大小不能超过8M");
                    }

                    // updateSelectPage calls setChecked(true) again; CompoundButton only notifies
                    // on a state change, so this does not re-enter the listener.
                    updateSelectPage();
                } else {
                    // Turning originals off keeps the whole selection; those files are compressed
                    // at confirm time.
                    phototypeValue = "1";
                }
            }
        });

        // Clicking the size label toggles the checkbox, so the filtering in the listener above
        // still runs.
        original_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (original_checkbox.isChecked()) {
                    original_checkbox.setChecked(false);
                } else {
                    original_checkbox.setChecked(true);
                }
            }
        });

        // PhotoGridView reports a batch of grid positions from a drag; each one is toggled in
        // turn, so the limit and the checks in selectView apply to each item.
        gridview.setGridSelectListener(new GridSelectListener() {
            @Override
            public void onSelectItem(List<Integer> positions) {
                for (int position : positions) {
                    selectView(position);
                }
            }
        });
    }

    /**
     * Toggles one grid item. Removal is always allowed. An add is refused, in this order, for a
     * video, a missing or empty file, or a full selection; only a successful add or a removal
     * refreshes the page.
     */
    public void selectView(int position) {
        String str = imgPathlist[position];
        if (ImageUtils.get().isNotEmpty(str)) {
            if (selectPath.contains(str)) {
                selectPath.remove(str);
            } else {
                File file = new File(str);
                if (ImageUtils.get().isVideo(str)) {
                    return;
                }

                if (!file.exists() || file.length() <= 0) {
                    ImageUtils.get().toastByText(this, "文件不存在");
                    return;
                }

                // The count is taken before the add, so with pageCount 22 the 23rd pick is
                // refused.
                if (selectPath.size() >= pageCount) {
                    ImageUtils.get().toastByText(this, "一次最多只能上传" + pageCount + "张");
                    return;
                }

                selectPath.add(str);
                // In single-choice mode the newest pick becomes the returned path.
                if (onechoice) {
                    onechoicePath = str;
                }
            }

            updateSelectPage();
        }
    }

    /**
     * Brings the counter, the button backgrounds, the checkbox and the size label in line with
     * selectPath, then passes the list to the adapter and redraws the grid.
     */
    private void updateSelectPage() {
        if (selectPath.size() > 0) {
            tv_preView.setBackgroundResource(R.drawable.photo_preview_btn);
            ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
            tv_size.setText(selectPath.size() + "");
            tv_size.setVisibility(View.VISIBLE);
            iv_divider.setVisibility(View.VISIBLE);

            // The checkbox is set from phototypeValue so that a value returned by the preview
            // screen shows in the UI.
            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                original_checkbox.setChecked(true);
            }
        } else {
            tv_preView.setBackgroundResource(R.drawable.bg_round_blue_pressed);
            ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
            tv_size.setText("");
            tv_size.setVisibility(View.GONE);
            iv_divider.setVisibility(View.GONE);

            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                original_checkbox.setChecked(true);
            }
        }

        getPathSizeCount();

        if (adapter != null) {
            adapter.setSelectPath(selectPath);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The preview button opens the same photo preview as a grid tap, but pages through the
        // selected paths only and sends no start position or pageCount.
        if (viewId == R.id.tv_preView) {
            // 图片预览
            if (selectPath.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(this, PhotoPreviewActivity.class);
                intent.putExtra("phototypeValue", phototypeValue);
                intent.putStringArrayListExtra("selectPath", selectPath);

                String[] imgPaths = new String[selectPath.size()];
                for (int i = 0; i < selectPath.size(); i++) {
                    imgPaths[i] = selectPath.get(i);
                }

                intent.putExtra("imgPathlist", imgPaths);
                intent.putExtra("showedit", showedit);
                startActivityForResult(intent, 1);
            }
        } else if (viewId == R.id.ll_upload) {
            uploadImg();
        }
    }

    /**
     * Does nothing when the selection is empty. In mode "1" the compression runs on an io thread
     * behind a progress dialog, and doImagePage returns the result; otherwise the result is set
     * here and the activity finishes.
     */
    private void uploadImg() {
        if (selectPath.size() > 0) {
            if ("1".equals(phototypeValue)) {
                dialog = ImageUtils.get().createProgressDialogById(this, R.string.operaing);
                GetDataTask(2);
            } else {
                if (onechoice) {
                    Intent intent = new Intent();
                    if (ImageUtils.get().isNotEmpty(onechoicePath)) {
                        intent.putExtra("onechoicePath", onechoicePath);
                    } else {
                        // A tap, the preselection and the preview all set onechoicePath; should it
                        // still be empty, the first selected path is used instead.
                        intent.putExtra("onechoicePath", selectPath.get(0));
                    }
                    // In single-choice mode one path is returned under "onechoicePath"; otherwise
                    // all paths are returned as "imageList". Both carry the mode under "type".
                    intent.putExtra("type", phototypeValue);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String[] imgPaths = new String[selectPath.size()];
                    for (int i = 0; i < selectPath.size(); i++) {
                        imgPaths[i] = selectPath.get(i);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("imageList", imgPaths);
                    intent.putExtra("type", phototypeValue);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Runs on an io thread from GetDataTask(2). Each non-gif path in selectPath is replaced at the
     * same index by its compressed copy, so order and count stay as they were.
     */
    private void doImageData() {
        // The loop reads from a copy while writing each result back into selectPath at the same
        // index.
        int len = selectPath.size();
        String[] imgPaths = new String[len];
        for (int i = 0; i < selectPath.size(); i++) {
            imgPaths[i] = selectPath.get(i);
        }

        for (int i = 0; i < len; i++) {
            String str = imgPaths[i];
            if (str.endsWith(".gif")) {
                continue;
            }

            // The compressed copy goes beside the source with "_temp" before the extension, for
            // example "/a/b.jpg" becomes "/a/b_temp.jpg". phototList relies on that exact marker
            // to map copies back. A file name with no "." gets "_temp" at its end.
            int dot = str.lastIndexOf(".") > str.lastIndexOf("/") ? str.lastIndexOf(".") : str.length();
            String outPath = str.substring(0, dot) + "_temp" + str.substring(dot, str.length());
            try {
                // An IOException on one file is only logged, and that file is handed on
                // uncompressed; the loop goes on with the rest.
                Luban.with(this).setTargetDir(outPath).get(str);
                // This runs only if Luban returned without throwing, so a failed file keeps its
                // original path.
                selectPath.set(i, outPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread after doImageData: closes the progress dialog and returns
     * selectPath, now holding any compressed paths, in the same shape uploadImg uses.
     */
    private void doImagePage() {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (onechoice) {
            Intent intent = new Intent();
            // In single-choice mode this returns onechoicePath as it was set before compression.
            intent.putExtra("onechoicePath", onechoicePath);
            intent.putExtra("type", phototypeValue);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            String[] imgPaths = new String[selectPath.size()];
            for (int i = 0; i < selectPath.size(); i++) {
                imgPaths[i] = selectPath.get(i);
            }

            Intent intent = new Intent();
            intent.putExtra("imageList", imgPaths);
            intent.putExtra("type", phototypeValue);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the photo preview. Its selection and mode replace the local ones, and
        // it can ask to confirm at once through "isUpload".
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                boolean isUpload = data.getBooleanExtra("isUpload", false);
                selectPath = data.getStringArrayListExtra("selectPath");
                phototypeValue = data.getStringExtra("phototypeValue");
                if (onechoice && selectPath.size() > 0) {
                    onechoicePath = selectPath.get(0);
                }
                // The upload runs before the refresh below. In mode "3" it sets the result and
                // finishes at once; in mode "1" it starts the background compression of the new
                // selection.
                if (isUpload) {
                    uploadImg();
                }

                if (selectPath.size() > 0) {
                    tv_preView.setBackgroundResource(R.drawable.photo_preview_btn);
                    ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
                    tv_size.setText(selectPath.size() + "");
                    tv_size.setVisibility(View.VISIBLE);
                    iv_divider.setVisibility(View.VISIBLE);

                    if ("1".equals(phototypeValue)) {
                        original_checkbox.setChecked(false);
                    } else if ("3".equals(phototypeValue)) {
                        original_checkbox.setChecked(true);
                    }
                } else {
                    tv_preView.setBackgroundResource(R.drawable.bg_round_blue_pressed);
                    ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
                    tv_size.setText("");
                    tv_size.setVisibility(View.GONE);
                    iv_divider.setVisibility(View.GONE);

                    if ("1".equals(phototypeValue)) {
                        original_checkbox.setChecked(false);
                    } else if ("3".equals(phototypeValue)) {
                        original_checkbox.setChecked(true);
                    }
                }

                getPathSizeCount();

                if (adapter != null) {
                    adapter.setSelectPath(selectPath);
                    adapter.notifyDataSetChanged();
                }

                if ("id10000_videophoto".equals(displayname)) {
                    original_checkbox.setEnabled(false);
                    original_size.setEnabled(false);
                } else {
                    original_checkbox.setEnabled(true);
                    original_size.setEnabled(true);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                listString = data.getStringExtra("listString");
                picMapString = data.getStringExtra("picMapString");
                dirMapString = data.getStringExtra("dirMapString");
                countMapString = data.getStringExtra("countMapString");

                leftText = data.getStringExtra("leftText");
                displayname = data.getStringExtra("displayname");
                top_content.setText(leftText);

                // The empty view stands in for the grid while the new album loads on an io thread.
                gridview.setVisibility(View.GONE);
                nocontent.setVisibility(View.VISIBLE);

                Observable.just(1)
                        .observeOn(Schedulers.io())
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(Integer integer) throws Exception {

                                initData();
                                return integer;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                gridview.setVisibility(View.VISIBLE);
                                nocontent.setVisibility(View.GONE);

                                // An album with no files still replaces the grid, and the first
                                // album that has some builds the adapter when the start one had
                                // none.
                                if (imgPathlist != null) {
                                    // An existing adapter gets the new array and the selection and
                                    // redraws from scratch.
                                    if (adapter != null) {
                                        adapter.setImgPathlist(imgPathlist);
                                        adapter.setSelectPath(selectPath);
                                        adapter.setDurationMap(durationMap);
                                        adapter.notifyDataSetInvalidated();
                                    } else {
                                        adapter = new PhotoSelectAdapter(imgPathlist, selectPath, durationMap, PhotoSelectActivity.this, width);
                                        gridview.setAdapter(adapter);
                                    }
                                }

                                if ("id10000_videophoto".equals(displayname)) {
                                    original_checkbox.setEnabled(false);
                                    original_size.setEnabled(false);
                                } else {
                                    original_checkbox.setEnabled(true);
                                    original_size.setEnabled(true);
                                }
                            }
                        });
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                String str = data.getStringExtra("imagepath");
                String[] imgPaths = new String[1];
                imgPaths[0] = str;

                Intent intent = new Intent();
                intent.putExtra("imageList", imgPaths);
                intent.putExtra("type", "3");
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == 4) {
            // 视频预览
            if (resultCode == RESULT_OK) {
                String videoPath = data.getStringExtra("videoPath");
                int totalTime = data.getIntExtra("totalTime", 0);
                int videoWidth = data.getIntExtra("videoWidth", 0);
                int videoHeight = data.getIntExtra("videoHeight", 0);

                Intent intent = new Intent();
                intent.putExtra("isvideo", true);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("totalTime", totalTime);
                intent.putExtra("videoWidth", videoWidth);
                intent.putExtra("videoHeight", videoHeight);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Runs on an io thread. It queries the media store for the chosen album, turns "_temp" copies
     * back into their sources, skips missing, empty, duplicate and psd files, and writes the
     * result to imgPathlist. The recent view mixes images and videos, sorts them newest first and
     * keeps 100.
     */
    private void phototList(String displayname) {
        Cursor cursor = null;
        Cursor cursor2 = null;
        String[] str = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // An empty album name means the recent view. "id10000_videophoto" lists videos only; any
        // other name is matched against the image bucket name.
        if (ImageUtils.get().isNotEmpty(displayname)) {
            this.displayname = displayname;
            if ("id10000_lastestphoto".equals(this.displayname)) {
                // The photo and video queries are read up to 100 rows each (below), giving up to
                // 200 rows before the cut further down.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, str, "_data is not null", null, "_id desc");

                if (fromsendmsg) {
                    cursor2 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, "_data is not null", null, "_id desc");
                }
            } else if ("id10000_videophoto".equals(this.displayname)) {
                cursor2 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, "_data is not null", null, "_id desc");
            } else {
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, str, "bucket_display_name=?", new String[]{displayname}, "_id desc");
            }
        } else {
            this.displayname = "id10000_lastestphoto";
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, str, "_data is not null", null, "_id desc");

            if (fromsendmsg) {
                cursor2 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, "_data is not null", null, "_id desc");
            }
        }

        int num = 0;
        List<String> pathList = new ArrayList<>();
        // The recent view reads at most 100 rows of each query; newer media stores refuse a
        // "limit" in the sort order.
        int rows = "id10000_lastestphoto".equals(this.displayname) ? 100 : Integer.MAX_VALUE;

        // The position check runs after moveToNext, so positions 0 to 99 are read, exactly 100
        // rows in the recent view.
        if (cursor != null) {
            while (cursor.moveToNext() && cursor.getPosition() < rows) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // A compressed copy stands for its source when the source still exists;
                // "/a/b_temp.jpg" becomes "/a/b.jpg". With the contains check below, a source and
                // its copy collapse into one entry.
                int idx = path.indexOf("_temp");
                if (idx != -1) {
                    String realPath = path.substring(0, idx) + path.substring(path.lastIndexOf("."));
                    File realFile = new File(realPath);
                    if (realFile.exists() && realFile.length() > 0) {
                        path = realPath;
                    }
                }

                if (!pathList.contains(path)) {
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        if ("psd".equals(ImageUtils.get().getFileTypeSuffix(file.getPath()))) {
                            continue;
                        }

                        pathList.add(path);
                        dateMap.put(path, file.lastModified());
                        num++;
                    }
                }
            }
            cursor.close();
        }

        if (cursor2 != null) {
            while (cursor2.moveToNext() && cursor2.getPosition() < rows) {
                String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.DATA));
                int duration = cursor2.getInt(cursor2.getColumnIndex(MediaStore.Video.Media.DURATION));
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    if (ImageUtils.get().isVideo(path)) {
                        pathList.add(path);
                        // The duration arrives in milliseconds and is reduced to whole seconds
                        // first; 125000 gives 125.
                        durationMap.put(path, ImageUtils.get().getTimeText(duration / 1000));
                        dateMap.put(path, file.lastModified());
                        num++;
                    }
                }
            }
            cursor2.close();
        }

        if ("id10000_lastestphoto".equals(this.displayname)) {
            // Newest lastModified first. Paths with equal or missing dates compare as equal, and
            // Collections.sort keeps their query order.
            Collections.sort(pathList, new Comparator<String>() {
                public int compare(String arg0, String arg1) {
                    if (dateMap.containsKey(arg0) && dateMap.containsKey(arg1)
                            && dateMap.get(arg0) > dateMap.get(arg1)) {
                        return -1;
                    } else if (dateMap.containsKey(arg0) && dateMap.containsKey(arg1)
                            && dateMap.get(arg0) < dateMap.get(arg1)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // The image and video queries can give up to 200 entries together; only the newest 100
            // after the merge remain. Other albums keep every row, in query order.
            if (num > 100) {
                num = 100;
            }
        }

        imgPathlist = new String[num];
        for (int i = 0; i < num; i++) {
            imgPathlist[i] = pathList.get(i);

            // 判断持久化信息中的数据最新的一张是否与现在的相同
            if (i == 0) {
                // 当持久化信息不为空时做处理,为空直接赋值即可
                if (ImageUtils.get().isNotEmpty(ImageUtils.get().listString) && ImageUtils.get().isNotEmpty(ImageUtils.get().picMapString)) {
                    // The two cached strings are read as parallel comma-separated lists. With
                    // listString "A,B", picMapString "p1,p2" and album B whose newest path is now
                    // p3, p3 differs from p2, so all four caches are cleared and rebuilt.
                    String[] display = ImageUtils.get().listString.split(",");
                    String[] path = ImageUtils.get().picMapString.split(",");
                    for (int j = 0; j < display.length; j++) {
                        if (display[j].equals(this.displayname)) {
                            // 最新一张不同时在持久化进行刷新
                            if (!path[j].equals(imgPathlist[i])) {
                                ImageUtils.get().listString = "";
                                ImageUtils.get().picMapString = "";
                                ImageUtils.get().dirMapString = "";
                                ImageUtils.get().countMapString = "";
                                // The rebuild goes to the shared single-thread executor so this
                                // load does not wait for it.
                                ImageUtils.get().singleExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageUtils.get().createPhotoList(activity, fromsendmsg);
                                    }
                                });
                            }
                            // Only the first entry whose name matches this album is checked.
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void rightClick() {
        Intent intent = new Intent();
        intent.setClass(this, PhotoListActivity.class);
        intent.putExtra("fromsendmsg", fromsendmsg);
        startActivityForResult(intent, 2);
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        leftClick();
    }

    /**
     * Sums the sizes of the selected files and shows them on the original label. Under 1 MiB
     * integer kilobytes are shown, so 512000 bytes gives "500K"; from 1 MiB up two decimals are
     * shown, so 2621440 bytes gives "2.50M"; a total of zero shows the bare label.
     */
    private void getPathSizeCount() {
        int count = 0;
        for (int i = 0; i < selectPath.size(); i++) {
            String str = selectPath.get(i);
            File f = new File(str);
            count += (int) f.length();
        }

        if (count != 0 && count < 1024 * 1024) {
            original_size.setText("原图 " + count / 1024 + "K");
        } else if (count >= 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            original_size.setText("原图 " + df.format((float) count / (float) (1024 * 1024)) + "M");
        } else {
            original_size.setText("原图");
        }
    }

    /**
     * Type 1 loads the media list and then builds the page; type 2 compresses the selection and
     * then returns it. The first observeOn moves the map step to an io thread, and the second
     * brings the follow-up back to the main thread, where the views can be changed.
     */
    private void GetDataTask(int type) {
        Observable.just(type)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        if (integer == 1) {
                            initData();
                        } else if (integer == 2) {
                            doImageData();
                        }

                        return integer;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer == 1) {
                            initPage();
                        } else if (integer == 2) {
                            doImagePage();
                        }
                    }
                });
    }
}
