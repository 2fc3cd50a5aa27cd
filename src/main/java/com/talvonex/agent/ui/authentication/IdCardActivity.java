/*
 * Runs the ID-card step of seller onboarding on the EnterpriseEntity received from the licence
 * step. Tapping either card image records which side is wanted, creates a fresh jpg path and opens
 * the photo picker. onActivityResult passes the chosen photo and that side to OcrHttp.recIDCard,
 * and the result comes back through updateFront or updateBack. The next button moves on only when
 * both frontFilePath and backFilePath are set, naming the first side still missing.
 */
package com.talvonex.agent.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.PhotoSelectUtil;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.glide.GlideApp;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.EnterpriseEntity;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.authentication.http.OcrHttp;

import java.io.File;
import java.util.ArrayList;

import butterknife.BindView;

/**
 * Seller onboarding, step 2: photos of the ID card's front and back are read by OCR into the
 * entity from BusinessActivity, which then goes on to BrandSelectActivity.
 */
public class IdCardActivity extends BaseActivity {

    @BindView(R.id.iv_front)
    ImageView iv_front;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_id_card_name)
    TextView tv_id_card_name;
    @BindView(R.id.tv_id_card_number)
    TextView tv_id_card_number;
    @BindView(R.id.tv_valid_time)
    TextView tv_valid_time;
    @BindView(R.id.tv_next)
    TextView tv_next;

    /**
     * Read from the intent in init(); the update methods write into this same object, which is
     * then passed on to the next step.
     */
    EnterpriseEntity enterpriseEntity;
    private File tempFile;
    /**
     * The side the photo being taken is for: "front" or "back".
     */
    private String idCardSide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        // A screen recreated while the camera was open takes back the shot's file and its side,
        // so the camera's result still lands.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            idCardSide = savedInstanceState.getString("idCardSide");
        }

        init();
        initView();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
        outState.putString("idCardSide", idCardSide);
    }

    @Override
    public void init() {
        // Requires the "enterpriseEntity" extra from the previous step; every later write from
        // this screen goes into this object.
        enterpriseEntity = (EnterpriseEntity) getIntent().getSerializableExtra("enterpriseEntity");
    }

    @Override
    public void initView() {
        setTitle("身份证认证");
    }

    @Override
    public void initListener() {
        // Both card images are handled by the activity's own onClick, which tells the two sides
        // apart by view id.
        iv_front.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterpriseEntity.frontFilePath == null) {
                    UIUtils.toastByText("请上传身份证人像面");
                } else if (enterpriseEntity.backFilePath == null) {
                    UIUtils.toastByText("请上传身份证国徽面");
                } else {
                    Intent intent = new Intent(activity, BrandSelectActivity.class);
                    intent.putExtra("enterpriseEntity", enterpriseEntity);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_front || v.getId() == R.id.iv_back) {
            // Recorded before the picker opens, because the result callback has no other way to
            // know which side the photo is for.
            idCardSide = v.getId() == R.id.iv_front ? "front" : "back";
            // A new file is made on each tap, named by the current time in milliseconds.
            tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
            PhotoSelectUtil.createPhotoSelectDialog(activity, tempFile, new ArrayList<CharSequence>(), 1);
        } else {
            // Views other than the two card images keep the base activity's click handling.
            super.onClick(v);
        }
    }

    /**
     * The OCR result of the front (OcrHttp, on the UI thread).
     */
    public void updateFront(String idCardNum, String name, String filePath) {
        enterpriseEntity.id_card_number = idCardNum;
        enterpriseEntity.id_card_name = name;
        // The next button checks this path, so the front counts as done only after its OCR result
        // has arrived.
        enterpriseEntity.frontFilePath = filePath;
        GlideApp.loadPicImage(activity, filePath, iv_front);
        tv_id_card_name.setText(name);
        tv_id_card_number.setText(idCardNum);
    }

    /**
     * The OCR result of the back (OcrHttp, on the UI thread).
     */
    public void updateBack(String expiryDate, String signDate, String filePath) {
        enterpriseEntity.id_card_valid_end_time = expiryDate;
        // The issue date becomes the start of the validity range and the expiry date its end,
        // shown as "start - end".
        enterpriseEntity.id_card_valid_start_time = signDate;
        enterpriseEntity.backFilePath = filePath;
        GlideApp.loadPicImage(activity, filePath, iv_back);
        tv_valid_time.setText(signDate + " - " + expiryDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a recorded side there is nothing to route the photo to, so the result is
        // ignored.
        if (resultCode != RESULT_OK || idCardSide == null) return;
        String path = null;
        if (requestCode == PhotoSelectUtil.CAMERA_REQUEST_CODE) {
            path = tempFile.getAbsolutePath();
        } else if (requestCode == PhotoSelectUtil.ALBUM_REQUEST_CODE && data != null) {
            // Album picks come back under "imageList"; only the first path is used.
            String[] imgList = data.getStringArrayExtra("imageList");
            if (imgList != null && imgList.length > 0) path = imgList[0];
        }
        if (path != null) {
            // The side is passed along with the path, so the result can go to updateFront or
            // updateBack.
            OcrHttp.get().recIDCard(idCardSide, path, this);
        }
    }
}
