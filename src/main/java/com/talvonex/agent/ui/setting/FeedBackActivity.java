/*
 * Collects a feedback report made of one chosen category tag, a required text remark and up to ten
 * attached images, and submits it. Images come from the camera or an album picker. Their paths are
 * kept in imgsPathList, which is shown in the grid and kept across recreation. On submit, each
 * path becomes a FileEntity. If there are any, they are uploaded first, with progress shown in a
 * dialog. Their network paths are then joined and sent with the tag index and remark through
 * UserFeedBackUdp. The screen closes on success.
 */
package com.talvonex.agent.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.udp.UserFeedBackUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.img.PreviewImageActivity;
import com.talvonex.agent.ui.setting.adapter.RefundImgAdapter;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.PhotoSelectUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.view.GridViewForScrollView;
import com.raldera.listener.HttpCallBack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.tfl_tag)
    TagFlowLayout tfl_tag;
    @BindView(R.id.gv_refund_img)
    GridViewForScrollView gv_refund_img;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    private TagAdapter tagAdapter;
    private RefundImgAdapter imgAdapter;
    private LayoutInflater mInflater;
    /**
     * Category labels. A label's index in this list is the value sent as the feedback type, so
     * reordering the adds in init changes what the server receives.
     */
    private List<String> mVals = new ArrayList<>();
    /**
     * Holds CharSequence rather than String so it can go straight into a Bundle with
     * putCharSequenceArrayList. The grid adapter is built from it and refreshed after each append.
     */
    private ArrayList<CharSequence> imgsPathList = new ArrayList<>();
    /**
     * The camera's target file is chosen just before the picker opens and read back when the
     * camera result arrives.
     */
    private File tempFile;
    /**
     * Index of the selected tag in mVals, or -1 when none is selected. Submitting is refused while
     * it is negative.
     */
    private int type = -1;
    /**
     * Cap on attached images. The picker is only offered the slots still free.
     */
    private int pageCount = 10; //最大值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // A screen recreated while the camera was open takes back the shot's file and the chosen
        // images, so the camera's result still lands.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            imgsPathList.addAll(savedInstanceState.getCharSequenceArrayList("imgsPathList"));
        }
        initial();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("tempFile", tempFile);
        outState.putCharSequenceArrayList("imgsPathList", imgsPathList);
    }

    @Override
    public void init() {
        // Five labels are added here. initData's tag adapter reads this list, so init has to run
        // before initData.
        mVals.add("其他");
        mVals.add("程序bug");
        mVals.add("功能建议");
        mVals.add("内容建议");
        mVals.add("广告问题");
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void initView() {
        setTitle("意见反馈");
    }

    @Override
    public void initData() {
        tagAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflating with tfl_tag as parent but attach set to false gives the tag proper
                // layout params without adding it twice.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_tv,
                        tfl_tag, false);
                tv.setText(o);
                return tv;
            }
        };
        tfl_tag.setAdapter(tagAdapter);
        tfl_tag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Log.e("标签", mVals.get(position));

                // Tapping the selected tag again clears it. For example, tapping tag 2 sets type
                // to 2, tapping 2 again sets -1, and tapping 3 then sets 3.
                if (type == position) {
                    type = -1;
                } else {
                    type = position;
                }

                // Returning true marks the tap as handled.
                return true;
            }
        });

        imgAdapter = new RefundImgAdapter(activity, imgsPathList, widthPixels, true, density);
        gv_refund_img.setAdapter(imgAdapter);
    }

    @Override
    public void initListener() {
        gv_refund_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has one cell beyond the image paths, at index size(), and a tap there
                // adds images.
                if (position == imgsPathList.size()) { //若position 为最后一个位置，则打开图片选择框
                    // A timestamped name gives each camera shot its own file under the image
                    // directory.
                    tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
                    // Only the free slots are offered. With 3 images already attached, the picker
                    // is told 10 - 3 = 7.
                    PhotoSelectUtil.createPhotoSelectDialog(activity, tempFile, imgsPathList, pageCount - imgsPathList.size());
                } else {
                    // putStringArrayListExtra needs an ArrayList<String>, so the CharSequence
                    // paths are copied into one.
                    ArrayList<String> list = new ArrayList<>();

                    for (CharSequence s : imgsPathList) {
                        list.add((String) s);
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imageList", list);
                    // Passing the tapped position lets the preview open on that image rather than
                    // the first.
                    intent.putExtra("index", position);
                    intent.setClass(activity, PreviewImageActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a tag must be selected, then the remark must be non-empty.
                // Each failure only shows a toast.
                if (type >= 0) {
                    if (et_remark.length() != 0) {
                        // This progress dialog is dismissed by whichever outcome ends the request:
                        // upload failure, or feedback success or failure.
                        final AlertDialog dialog = UIUtils.createProgressDialogById(activity, R.string.requesting);

                        // Each entity starts with progress 0 and the application's guid, and
                        // points at one local image path.
                        final List<FileEntity> list = new ArrayList<>();
                        for (CharSequence s : imgsPathList) {
                            FileEntity fileEntity = new FileEntity();
                            fileEntity.setProgress(0);
                            fileEntity.setGuid(PhoneApplication.getInstance().getGuid());
                            fileEntity.setLocalpath(s.toString());
                            list.add(fileEntity);
                        }

                        // With no images there is nothing to upload, and the feedback is sent
                        // directly with an empty image list.
                        if (list.size() > 0) {
                            PublicUdp.get().UploadFile(list, 0, new FileCallbackInterFace() {
                                @Override
                                public void position(final int position) {
                                    // The dialog text is changed through runOnUiThread so it runs
                                    // on the main thread whichever thread reports progress.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Shows the reported position over the total, for
                                            // example "(2/3)" while three images upload.
                                            UIUtils.setAlertDialogText(dialog, "图片上传中(" + position + "/" + list.size() + ")");
                                        }
                                    });
                                }

                                @Override
                                public void fail() {
                                    dialog.dismiss();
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

                                    // setFeedback reads each entity's network path, so it is only
                                    // reached once the upload reports success.
                                    setFeedback(list, dialog);
                                }
                            });
                        } else {
                            // An empty list joins to an empty string, so the request carries no
                            // image paths.
                            setFeedback(list, dialog);
                        }
                    } else {
                        UIUtils.toastByText("请输入您的意见或建议");
                    }
                } else {
                    UIUtils.toastByText("请选择标签");
                }
            }
        });
    }

    /**
     * Joins each entity's network path with commas and no trailing comma. For paths a, b and c
     * this gives "a,b,c". The result is posted with the selected type and remark text. On success
     * the screen closes; on failure the dialog goes away and the error is shown.
     */
    public void setFeedback(List<FileEntity> list, final AlertDialog dialog) {
        StringBuffer buffer = new StringBuffer();
        for (FileEntity s : list) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }
            buffer.append(s.getNetpath());
        }
        UserFeedBackUdp.get().addFeedback(type, et_remark.getText().toString(), buffer.toString(), new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                UIUtils.toastByText("提交成功");
                dialog.dismiss();
                // leftClick hides the keyboard and finishes, returning to the previous screen.
                leftClick();
            }

            @Override
            public void onFailure(String errorMsg) {
                dialog.dismiss();
                UIUtils.toastByText(errorMsg);
            }
        });
    }

    @Override
    public void leftClick(){
        // The keyboard is hidden from et_remark before finishing so it does not stay up over the
        // previous screen.
        StringUtils.hideSystemKeyBoard(activity, et_remark);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the list is left unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoSelectUtil.CAMERA_REQUEST_CODE: //相片拍照成功
                    // tempFile is the file chosen when the picker was opened, restored from the
                    // saved state if the screen was recreated meanwhile.
                    imgsPathList.add(tempFile.getAbsolutePath());
                    imgAdapter.notifyDataSetChanged();
                    break;
                case PhotoSelectUtil.ALBUM_REQUEST_CODE: //选择多张照片
                    // The album picker returns all selected paths as one String array under
                    // "imageList". They are appended after the existing ones.
                    String[] filePaths = data.getStringArrayExtra("imageList");
                    for (String path : filePaths) {
                        imgsPathList.add(path);
                    }
                    imgAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
