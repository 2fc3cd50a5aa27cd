/*
 * Confirms a deal on a report. It shows the ReportEntity passed in the intent and takes an amount,
 * a remark and up to pageCount photos. The photos come from the camera or the album through
 * PhotoSelectUtil and return in onActivityResult. imgsPathList is shared by the grid adapter, the
 * preview screen and the upload. On submit the photos go up through PublicUdp first, and then
 * confirmReportDeal sends the amount, the remark and the comma-joined uploaded paths through
 * SellerReportUdp. On success the screen returns RESULT_OK and leaves.
 */
package com.talvonex.agent.ui.recommend;

import android.app.Activity;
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
import com.raldera.frame.common.CheckUtils;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.PhotoSelectUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.TextChangedUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.view.NoScrollGridView;
import com.raldera.listener.HttpCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

public class RecommendDealActivity extends BaseActivity {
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
    @BindView(R.id.et_amount)
    EditText et_amount;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.gv_img)
    NoScrollGridView gv_img;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    /**
     * Must be present in the intent, since initData dereferences it without a check.
     */
    ReportEntity reportEntity;
    ImgSelectNewAdapter imgAdapter;
    /**
     * Caps the number of photos; it is passed to the adapter, and the photo dialog receives what
     * is left of it.
     */
    private int pageCount = 10;
    /**
     * Holds the file the camera writes to; it is kept in a field so the camera result can find it
     * after control returns.
     */
    private File tempFile;
    /**
     * Typed as CharSequence so it can be saved with putCharSequenceArrayList.
     */
    private ArrayList<CharSequence> imgsPathList = new ArrayList<CharSequence>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_deal);
        // A screen recreated while the camera was open takes back the shot's file and the chosen
        // images, so the camera's result still lands.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            // When saved state exists the list is there, because onSaveInstanceState always writes
            // it.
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
        setTitle("成交确认");
        // Four columns share the screen width less 47 dp; if 47 dp comes to 141 px on a 1080 px
        // screen, each column is (1080 − 141) / 4 = 234 px after integer division.
        int width = (widthPixels - DensityUtil.dip2px(this, 47)) / 4;
        imgAdapter = new ImgSelectNewAdapter(activity, imgsPathList, width, pageCount);
        gv_img.setAdapter(imgAdapter);
        gv_img.setColumnWidth(width);
        TextChangedUtils.editTextPrice(et_amount);
    }

    @Override
    public void initData() {
        StringUtils.setTextFont(tv_owner_phone, tv_ctime);
        tv_owner_name.setText(reportEntity.owner_name + " ");
        tv_owner_phone.setText("(" + reportEntity.owner_phone + ")");
        tv_source.setText(reportEntity.source);
        tv_owner_address.setText("小区地址: " + reportEntity.owner_address);
        // ctime is taken as seconds, and the long literal keeps the millisecond product in long
        // arithmetic.
        tv_ctime.setText("成交时间: " + DateUtil.longToString("yyyy.MM.dd HH:mm", reportEntity.ctime * 1000L));
    }

    @Override
    public void initListener() {
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap at index size, just past the last image, is treated as the add tile; any
                // other index opens the preview at that image.
                if (i == imgsPathList.size()) {
                    // The name comes from the current time in milliseconds, so each shot gets a
                    // new file.
                    tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
                    // The dialog is given the remaining capacity; with 3 photos already chosen it
                    // receives 10 − 3 = 7.
                    PhotoSelectUtil.createPhotoSelectDialog(RecommendDealActivity.this.activity, tempFile, new ArrayList<CharSequence>(), pageCount - imgsPathList.size());
                } else {
                    ArrayList<String> imageList = new ArrayList<>();
                    for (CharSequence cs : imgsPathList) {
                        // The cast holds because only Strings are ever added to the list.
                        imageList.add((String) cs);
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imageList", imageList);
                    intent.putExtra("index", i);
                    intent.setClass(RecommendDealActivity.this.activity, PreviewImageActivity.class);
                    RecommendDealActivity.this.startActivity(intent);
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_amount.length() == 0) {
                    UIUtils.toastByText("输入成交金额");
                    return;
                }
                // Amounts that parse to zero or less are rejected before any upload starts.
                double price = CheckUtils.checkPrice(et_amount.getText().toString());
                if (price <= 0) {
                    UIUtils.toastByText("请填写正确的成交金额");
                    return;
                }
                // The dialog stays up through the upload and the request, and it is dismissed on
                // either success or failure.
                final AlertDialog dialog = UIUtils.createProgressDialogById(activity, R.string.requesting);
                List<FileEntity> list = new ArrayList<>();
                for (CharSequence cs : imgsPathList) {
                    FileEntity img = new FileEntity();
                    img.setProgress(0);
                    // Each file entity carries the application's guid and a starting progress of
                    // 0.
                    img.setGuid(PhoneApplication.getInstance().getGuid());
                    img.setLocalpath(cs.toString());
                    list.add(img);
                }
                if (list.size() > 0) {
                    // Uploading starts at index 0; progress and success updates are posted to the
                    // UI thread before they touch the dialog.
                    PublicUdp.get().UploadFile(list, 0, new FileCallbackInterFace() {
                        @Override
                        public void position(final int position) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, position 2 of 5 files shows "(2/5)".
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
                            super.success();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.setAlertDialogText(dialog, "正在请求数据，请稍等");
                                }
                            });
                            // Passes the same entity objects that were uploaded, so their network
                            // paths can be joined.
                            confirmReportDeal(price, list, dialog);
                        }
                    });
                } else {
                    // With no photos the request goes out at once, with an empty image string.
                    confirmReportDeal(price, list, dialog);
                }
            }

        });
    }

    /**
     * Joins each file's network path with commas, so two files give "a,b", and sends the price as
     * text, so 1500 becomes "1500.0".
     */
    public void confirmReportDeal(double price, List<FileEntity> files, final AlertDialog dialog) {
        StringBuffer sb = new StringBuffer();
        for (FileEntity fileEntity : files) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(fileEntity.getNetpath());
        }
        SellerReportUdp.get().confirmReportDeal(reportEntity.report_id, String.valueOf(price), et_remark.getText().toString(), sb.toString(), new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                UIUtils.toastByText("提交成功");
                dialog.dismiss();
                // setResult comes before leftClick so the caller sees RESULT_OK.
                setResult(Activity.RESULT_OK);
                leftClick();
            }

            @Override
            public void onFailure(String s) {
                // The failure message is shown as is, and the form stays open for another try.
                UIUtils.toastByText(s);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void leftClick() {
        StringUtils.hideSystemKeyBoard(activity);
        super.leftClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoSelectUtil.CAMERA_REQUEST_CODE:
                    // Relies on tempFile still being set, which the saved state ensures after
                    // recreation.
                    imgsPathList.add(tempFile.getAbsolutePath());
                    imgAdapter.notifyDataSetChanged();
                    break;
                case PhotoSelectUtil.ALBUM_REQUEST_CODE:
                    // The album result carries its paths in the "imageList" string array, and each
                    // one is appended in order.
                    String[] imgList = data.getStringArrayExtra("imageList");
                    for (String s : imgList) {
                        imgsPathList.add(s);
                    }
                    imgAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
