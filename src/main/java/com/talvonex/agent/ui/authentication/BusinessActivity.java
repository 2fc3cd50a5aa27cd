/*
 * Runs the business-licence step of seller onboarding. Tapping the licence image creates a fresh
 * jpg path and opens the photo picker. onActivityResult then takes the camera file or the first
 * album image and hands it, with this activity, to OcrHttp.recognizeBusiness.
 * updateOcrBusinessResult fills the company fields and businessFilePath of the EnterpriseEntity
 * and shows them. The next button passes the entity on only once that path is set.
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
import com.talvonex.agent.ui.authentication.model.OcrBusinessResult;
import com.talvonex.agent.ui.authentication.model.WordResult;

import java.io.File;
import java.util.ArrayList;

import butterknife.BindView;

/**
 * Seller onboarding, step 1: a photo of the business licence is read by OCR into the company
 * fields of an EnterpriseEntity, which then goes on to IdCardActivity.
 */
public class BusinessActivity extends BaseActivity {

    @BindView(R.id.iv_business)
    ImageView iv_business;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.tv_business_license_number)
    TextView tv_business_license_number;
    @BindView(R.id.tv_legal_person)
    TextView tv_legal_person;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_next)
    TextView tv_next;

    /**
     * Starts empty and is filled only by updateOcrBusinessResult; the same object then travels to
     * the next step as an intent extra.
     */
    EnterpriseEntity enterpriseEntity = new EnterpriseEntity();
    /**
     * The file the camera is told to write to. Each tap replaces it with a new file named by the
     * current time in milliseconds, so a new shot never overwrites an earlier one.
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // A screen recreated while the camera was open takes back the shot's file, so the
        // camera's result still lands.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }

        initView();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the file itself is stored and onCreate can read it back.
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    public void initView() {
        setTitle("营业执照认证");
    }

    @Override
    public void initListener() {
        iv_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is given this file so a camera shot lands in it and onActivityResult
                // can read its path back.
                tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
                PhotoSelectUtil.createPhotoSelectDialog(activity, tempFile, new ArrayList<CharSequence>(), 1);
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a licence the OCR has read goes on to the ID card step.
                if (enterpriseEntity.businessFilePath == null) {
                    UIUtils.toastByText("请上传营业执照");
                    return;
                }
                Intent intent = new Intent(activity, IdCardActivity.class);
                intent.putExtra("enterpriseEntity", enterpriseEntity);
                startActivity(intent);
            }
        });
    }

    /**
     * The OCR result of the licence at filePath (OcrHttp, on the UI thread).
     */
    public void updateOcrBusinessResult(String filePath, OcrBusinessResult result) {
        // words() turns a missing field or missing text into "", so a partly read licence still
        // leaves no field null.
        enterpriseEntity.company_name = words(result.company_name);
        enterpriseEntity.business_license_number = words(result.business_license_number);
        enterpriseEntity.legal_person = words(result.legal_person);
        enterpriseEntity.start_time = words(result.start_time);
        enterpriseEntity.end_time = words(result.end_time);
        enterpriseEntity.address = words(result.address);
        // Set after the company fields; the next button treats a non-null path as proof that the
        // licence was read.
        enterpriseEntity.businessFilePath = filePath;

        GlideApp.loadPicImage(activity, filePath, iv_business);
        tv_company_name.setText(enterpriseEntity.company_name);
        tv_business_license_number.setText(enterpriseEntity.business_license_number);
        tv_legal_person.setText(enterpriseEntity.legal_person);
        // Shows the validity range as "start - end"; with neither date read this is just " - ".
        tv_time.setText(enterpriseEntity.start_time + " - " + enterpriseEntity.end_time);
        tv_address.setText(enterpriseEntity.address);
    }

    /**
     * Unwraps one OCR field: a null field or null text both give the empty string.
     */
    private static String words(WordResult word) {
        return word == null || word.words == null ? "" : word.words;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing, leaving any earlier licence and its fields in
        // place.
        if (resultCode != RESULT_OK) return;
        String path = null;
        if (requestCode == PhotoSelectUtil.CAMERA_REQUEST_CODE) {
            // The camera result carries no path; the photo is in the file chosen before the picker
            // opened.
            path = tempFile.getAbsolutePath();
        } else if (requestCode == PhotoSelectUtil.ALBUM_REQUEST_CODE && data != null) {
            // The album returns its paths under "imageList"; only the first is used.
            String[] imgList = data.getStringArrayExtra("imageList");
            if (imgList != null && imgList.length > 0) path = imgList[0];
        }
        if (path != null) {
            // Recognition starts only when a path was found; the screen updates later, in
            // updateOcrBusinessResult.
            OcrHttp.get().recognizeBusiness(path, this);
        }
    }
}
