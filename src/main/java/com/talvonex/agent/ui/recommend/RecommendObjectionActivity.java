/*
 * Files an objection against a report. The user picks one of two objection types, enters an amount
 * for the first type, a required remark and optional images, then submits. The label and code of
 * the first type depend on the "process" extra read in init, so init must run before initView. On
 * submit, images are uploaded through PublicUdp first and saveReportObjection runs only after that
 * succeeds, joining the server paths and calling SellerReportUdp; with no images it runs at once.
 * Picker results reach imgsPathList through onActivityResult, and the grid adapter redraws from
 * that shared list.
 */
package com.talvonex.agent.ui.recommend;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.udp.SellerReportUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.controls.adapter.ImgSelectNewAdapter;
import com.talvonex.agent.ui.img.PreviewImageActivity;
import com.raldera.frame.common.CheckUtils;
import com.raldera.frame.common.ContentValue;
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

public class RecommendObjectionActivity extends BaseActivity {

    @BindView(R.id.ll_type_1)
    LinearLayout ll_type_1;
    @BindView(R.id.tv_type_1)
    TextView tv_type_1;
    @BindView(R.id.iv_type_1)
    ImageView iv_type_1;
    @BindView(R.id.ll_type_2)
    LinearLayout ll_type_2;
    @BindView(R.id.iv_type_2)
    ImageView iv_type_2;

    @BindView(R.id.ll_amount)
    LinearLayout ll_amount;
    @BindView(R.id.et_amount)
    EditText et_amount;

    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.gv_img)
    NoScrollGridView gv_img;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    private boolean isSelect = true;
    private ArrayList<CharSequence> imgsPathList = new ArrayList<>();
    /**
     * Objection code sent to the server: 0 means nothing chosen yet and blocks submit, 1 or 2 is
     * the first option depending on process, and 3 is the second option.
     */
    private int type = 0;

    /**
     * Camera target file, renamed from the current time on each picker tap and read back in
     * onActivityResult.
     */
    private File tempFile;
    private int pageCount = 10;

    /**
     * Built on imgsPathList itself, so appending to the list and notifying refreshes the grid.
     */
    ImgSelectNewAdapter imgAdapter;

    /**
     * Read from the intent in init, defaulting to 0 when the extra is missing.
     */
    private long report_id;
    /**
     * Read from the intent in init, defaulting to 0; only the value 2 changes the first option's
     * label and code.
     */
    private int process;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_objection);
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
        report_id = getIntent().getLongExtra("report_id", 0);
        process = getIntent().getIntExtra("process", 0);
    }


    @Override
    public void initView() {
        setTitle("异议申诉");

        // process 2 shows one label for the first option; any other value, including the default
        // 0, shows the other.
        if (process == 2) {
            tv_type_1.setText("业主已成交");
        } else {
            tv_type_1.setText("成交金额不符");
        }

        // A quarter of the screen width after removing 47 dp; with widthPixels 1080 and dip2px
        // returning 141 this is 939 / 4 = 234 px.
        int imgWidth = (widthPixels - DensityUtil.dip2px(this, 47)) / 4;

        //图片装载adapter
        imgAdapter = new ImgSelectNewAdapter(activity, imgsPathList, imgWidth, pageCount);
        gv_img.setAdapter(imgAdapter);
        gv_img.setColumnWidth(imgWidth);

        //金额输入框格式调整
        TextChangedUtils.editTextPrice(et_amount);

    }

    @Override
    public void initListener() {

        // Choosing the first option shows the amount row; the code it sets follows process, e.g.
        // process 2 gives type 1 and process 1 gives type 2.
        ll_type_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelect = true;
                ll_amount.setVisibility(View.VISIBLE);

                iv_type_1.setImageResource(R.drawable.icon_choice_pressed);
                iv_type_2.setImageResource(R.drawable.icon_choice_normal);

                if (process == 2) {
                    type = 1;
                } else {
                    type = 2;
                }

            }
        });

        // Choosing the second option hides the amount row and sets type 3, which later skips both
        // amount checks.
        ll_type_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelect = false;
                type = 3;

                ll_amount.setVisibility(View.GONE);

                iv_type_1.setImageResource(R.drawable.icon_choice_normal);
                iv_type_2.setImageResource(R.drawable.icon_choice_pressed);

            }
        });

        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position equal to the list size is one past the last image and opens the
                // picker; lower positions preview an existing image.
                if (position == imgsPathList.size()) {
                    //打开相册 or 拍照对话框
                    tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
                    // The picker may add only the remaining slots, e.g. 10 - 4 = 6 when four
                    // images are chosen.
                    PhotoSelectUtil.createPhotoSelectDialog(activity, tempFile, new ArrayList<CharSequence>(), pageCount - imgsPathList.size());
                } else {
                    //打开图片预览控件
                    ArrayList<String> list = new ArrayList<>();
                    for (CharSequence item : imgsPathList) {
                        list.add((String) item);
                    }

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imageList", list);
                    // The preview opens on the tapped image.
                    intent.putExtra("index", position);
                    intent.setClass(activity, PreviewImageActivity.class);
                    startActivity(intent);

                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order and stop at the first failure: type chosen, amount
                // present, amount positive, remark present.
                if (type == 0) {
                    UIUtils.toastByText("请选择异议类型");
                    return;
                }

                if (type != 3 && et_amount.length() == 0) {
                    UIUtils.toastByText("请填写实际成交金额");
                    return;
                }

                // The price is parsed for every type; with type 3 it is not checked but still
                // sent, taken from whatever the hidden field holds.
                final double price = CheckUtils.checkPrice(et_amount.getText().toString());
                if (type != 3 && price <= 0) {
                    UIUtils.toastByText("请填写正确的实际成交金额");
                    return;
                }

                if (et_remark.length() == 0) {
                    UIUtils.toastByText("请填写备注信息");
                    return;
                }


                // This dialog is shared by upload and request callbacks; every end path dismisses
                // it.
                final AlertDialog dialog = UIUtils.createProgressDialogById(activity, R.string.requesting);

                //上传图片
                final List<FileEntity> list = new ArrayList<>();
                // One FileEntity per local path, in grid order, with zero progress and the
                // application's guid.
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
                            // Progress updates are posted to the UI thread and show, for example,
                            // "(3/4)" for four images.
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
                            // saveReportObjection reads each entity's net path, so it is called
                            // only once the whole upload has succeeded.
                            super.success();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.setAlertDialogText(dialog, "正在请求数据，请稍等");
                                }
                            });

                            saveReportObjection(price, list, dialog);
                        }
                    });
                } else {
                    // No images: the request is sent directly with an empty image string.
                    saveReportObjection(price, list, dialog);
                }
            }
        });

    }


    /**
     * 异议申诉
     */
    public void saveReportObjection(double price, List<FileEntity> list, final AlertDialog dialog) {
        // Net paths are joined by commas without a trailing one; "a", "b", "c" give "a,b,c".
        StringBuffer tempList = new StringBuffer();
        for (FileEntity item : list) {
            if (tempList.length() > 0) {
                tempList.append(",");
            }
            tempList.append(item.getNetpath());
        }


        // Sends the report id, type code, price as text from String.valueOf (so 1200 becomes
        // "1200.0"), remark and joined image paths.
        SellerReportUdp.get().saveReportObjection(report_id, type,
                String.valueOf(price), et_remark.getText().toString(), tempList.toString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        UIUtils.toastByText("提交成功");
                        dialog.dismiss();

                        // The result code is set before leftClick hands control to the base class,
                        // so the caller can tell the objection was filed.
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
        // The keyboard is hidden before the base class handles the left action.
        super.leftClick();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results change the image list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoSelectUtil.CAMERA_REQUEST_CODE: //拍照
                    // Uses the tempFile chosen at the picker tap, or the one restored after
                    // recreation.
                    imgsPathList.add(tempFile.getAbsolutePath());
                    imgAdapter.notifyDataSetChanged();
                    break;
                case PhotoSelectUtil.ALBUM_REQUEST_CODE: //选择图片
                    String[] pathList = data.getStringArrayExtra("imageList");
                    // Album paths are appended in the order returned, after existing images.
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
