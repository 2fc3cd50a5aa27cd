/*
 * Lets the user mark a report as invalid. It shows the report passed in the starting intent,
 * collects a customer name, phone, free note and images, and submits them. Images arrive through
 * onActivityResult into imgsPathList, which the grid adapter shares and redraws from. On submit,
 * any images are uploaded through PublicUdp first, and only after that succeeds does
 * confirmReportNotEffective join their server paths and call SellerReportUdp; with no images the
 * upload is skipped. init must run before initData, because initData reads the ReportEntity that
 * init loads.
 */
package com.talvonex.agent.ui.recommend;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.ReportEntity;
import com.talvonex.agent.udp.SellerReportUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.controls.adapter.ImgSelectNewAdapter;
import com.talvonex.agent.ui.img.PreviewImageActivity;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.PhotoSelectUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.view.NoScrollGridView;
import com.raldera.listener.HttpCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

public class RecommendInvalidActivity extends BaseActivity {

    @BindView(R.id.tv_owner_name)
    TextView tv_owner_name;
    @BindView(R.id.tv_owner_phone)
    TextView tv_owner_phone;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.tv_owner_address)
    TextView tv_owner_address;
    @BindView(R.id.tv_ctime)
    TextView tv_ctime;

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_other_info)
    EditText et_other_info;
    @BindView(R.id.gv_img)
    NoScrollGridView gv_img;

    @BindView(R.id.tv_submit)
    TextView tv_submit;


    /**
     * Loaded from the "ReportEntity" intent extra in init; initData and confirmReportNotEffective
     * dereference it without a null check, so the starting intent must carry it.
     */
    ReportEntity reportEntity;

    /**
     * The adapter is built on this same list object, so appending to it and calling
     * notifyDataSetChanged is enough to refresh the grid; assigning a new list here would cut that
     * link.
     */
    private ArrayList<CharSequence> imgsPathList = new ArrayList<>();
    /**
     * The file the camera writes into. A new name from the current time is chosen on each picker
     * tap, and onActivityResult reads it back when the shot returns.
     */
    private File tempFile;
    /**
     * Image limit, shared by the adapter and the picker's remaining-slot count.
     */
    private int pageCount = 10;
    ImgSelectNewAdapter imgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_invalid);
        // A screen recreated while the camera was open takes back the shot's file and the chosen
        // images, so the camera's result still lands.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            imgsPathList.addAll(savedInstanceState.getCharSequenceArrayList("imgsPathList"));
        }

        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
        outState.putCharSequenceArrayList("imgsPathList", imgsPathList);
    }

    @Override
    public void init() {
        reportEntity = (ReportEntity) getIntent().getSerializableExtra("ReportEntity");
    }


    @Override
    public void initView() {
        setTitle("确认无效");

        // Column width is a quarter of the screen width after removing 47 dp; for example, with
        // widthPixels 1080 and dip2px returning 141, (1080 - 141) / 4 = 234 px after integer
        // division.
        int imgWidth = (widthPixels - DensityUtil.dip2px(this, 47)) / 4;

        //图片装载adapter
        imgAdapter = new ImgSelectNewAdapter(activity, imgsPathList, imgWidth, pageCount);
        gv_img.setAdapter(imgAdapter);
        gv_img.setColumnWidth(imgWidth);

    }

    @Override
    public void initData() {
        //字体
        StringUtils.setTextFont(tv_owner_phone, tv_ctime);

        tv_owner_name.setText(reportEntity.owner_name + " ");
        tv_owner_phone.setText("(" + reportEntity.owner_phone + ")");
        tv_source.setText(reportEntity.source);
        tv_owner_address.setText("小区地址: " + reportEntity.owner_address);
        // ctime is multiplied into milliseconds for the formatter; the 1000L literal makes the
        // product long, so a seconds value such as 1,700,000,000 does not overflow int.
        tv_ctime.setText("成交时间: " + DateUtil.longToString("yyyy.MM.dd HH:mm", reportEntity.ctime * 1000L));
    }

    @Override
    public void initListener() {
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position equal to the list size is the cell one past the last image, which opens
                // the picker; any lower position is an existing image and opens the preview.
                if (position == imgsPathList.size()) {
                    //打开相册 or 拍照对话框
                    tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
                    // The picker is told how many slots remain, e.g. with 3 images chosen it may
                    // add 10 - 3 = 7.
                    PhotoSelectUtil.createPhotoSelectDialog(activity, tempFile, new ArrayList<CharSequence>(), pageCount - imgsPathList.size());
                } else {
                    //打开图片预览控件
                    ArrayList<String> list = new ArrayList<>();
                    for (CharSequence item : imgsPathList) {
                        list.add((String) item);
                    }

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imageList", list);
                    // The tapped position is passed so the preview opens on the same image.
                    intent.putExtra("index", position);
                    intent.setClass(activity, PreviewImageActivity.class);
                    startActivity(intent);

                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and phone are required and checked in this order; the other-info field may
                // be empty.
                if (et_name.length() == 0) {
                    UIUtils.toastByText("输入客户姓名");
                    return;
                }
                if (et_phone.length() == 0) {
                    UIUtils.toastByText("输入客户电话");
                    return;
                }

                // One dialog is shared by the upload callbacks and the request callbacks, and each
                // end path dismisses it.
                final AlertDialog dialog = UIUtils.createProgressDialogById(activity, R.string.requesting);

                //上传图片
                final List<FileEntity> list = new ArrayList<>();
                // Each local path becomes one FileEntity with zero progress and the application's
                // guid, in the same order as the grid.
                for (CharSequence path : imgsPathList) {
                    FileEntity entity = new FileEntity();
                    entity.setProgress(0);
                    entity.setGuid(PhoneApplication.getInstance().getGuid());
                    entity.setLocalpath(path.toString());
                    list.add(entity);
                }

                if (list.size() > 0) {
                    PublicUdp.get().UploadFile(list, 0, new FileCallbackInterFace() {
                        @Override
                        public void position(final int position) {
                            // Progress callbacks are posted to the UI thread before touching the
                            // dialog, which then reads, for example, "(2/5)" for five images.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.setAlertDialogText(dialog, "图片上传中(" + position + "/" + list.size() + ")");
                                }
                            });
                        }

                        @Override
                        public void fail() {
                            dialog.dismiss();
                            UIUtils.toastByText("文件上传失败");
                        }

                        @Override
                        public void success() {
                            // confirmReportNotEffective reads each entity's net path, so it is
                            // called only from here, after the whole upload has succeeded.
                            super.success();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.setAlertDialogText(dialog, "正在请求数据，请稍等");
                                }
                            });

                            confirmReportNotEffective(list, dialog);
                        }
                    });
                } else {
                    // With no images the request goes straight out, and the joined image string is
                    // empty.
                    confirmReportNotEffective(list, dialog);
                }
            }
        });
    }


    public void confirmReportNotEffective(List<FileEntity> list, final AlertDialog dialog) {
        // Net paths are joined with commas and no trailing separator; "a" and "b" give "a,b", a
        // single path gives just that path.
        StringBuffer tempList = new StringBuffer();
        for (FileEntity item : list) {
            if (tempList.length() > 0) {
                tempList.append(",");
            }
            tempList.append(item.getNetpath());
        }

        SellerReportUdp.get().confirmReportNotEffective(reportEntity.report_id, et_name.getText().toString(), et_phone.getText().toString(),
                et_other_info.getText().toString(), tempList.toString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        UIUtils.toastByText("提交成功");
                        dialog.dismiss();

                        // The result code is set before leftClick hands control to the base class,
                        // so the calling screen can see the submit succeeded.
                        setResult(RESULT_OK);
                        leftClick();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        UIUtils.toastByText(errMsg);
                        dialog.dismiss();
                    }
                });

    }


    /**
     * 重写左键事件
     */
    @Override
    public void leftClick() {
        //收起键盘
        StringUtils.hideSystemKeyBoard(activity);
        // The keyboard is hidden first, then the base class handles the left action.
        super.leftClick();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, leaving the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoSelectUtil.CAMERA_REQUEST_CODE: //拍照
                    // Relies on tempFile having been set when the picker opened, or restored in
                    // onCreate after recreation.
                    imgsPathList.add(tempFile.getAbsolutePath());
                    imgAdapter.notifyDataSetChanged();
                    break;
                case PhotoSelectUtil.ALBUM_REQUEST_CODE: //选择图片
                    String[] pathList = data.getStringArrayExtra("imageList");
                    // Returned paths are appended in order after the images already chosen.
                    for (String item : pathList) {
                        imgsPathList.add(item);
                    }
                    imgAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


}
