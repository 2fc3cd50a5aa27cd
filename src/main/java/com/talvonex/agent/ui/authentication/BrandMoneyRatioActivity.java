/*
 * Lets the user set a keep ratio for the brand picked on the previous screen, shows a lose ratio
 * derived from it, then uploads three local images and saves the enterprise record. onCreate runs
 * init, which reads the passed EnterpriseEntity, then initView and initListener, then initRequest,
 * which fetches the server ratios that updateData writes into both fields. Typing in et_num goes
 * through the text watcher to updatePriceView. Submit validates the keep ratio, uploads the images
 * in a fixed order and, on success, saveEnterpriseNews maps the uploaded URLs by list index and
 * posts the record. enterpriseEntity is shared by all of these steps and is filled in step by step
 * before it is sent.
 */
package com.talvonex.agent.ui.authentication;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.EnterpriseEntity;
import com.talvonex.agent.db.model.MoneyRatioEntity;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.common.CheckUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.TextChangedUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.listener.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

public class BrandMoneyRatioActivity extends BaseActivity {

    @BindView(R.id.iv_brand_logo)
    ImageView iv_brand_logo;
    @BindView(R.id.tv_brand_name)
    TextView tv_brand_name;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.tv_lose_money_ratio)
    TextView tv_lose_money_ratio;
    @BindView(R.id.tv_percent)
     TextView tv_percent;
    @BindView(R.id.tv_submit)
     TextView tv_submit;
    @BindView(R.id.ll_brand)
     LinearLayout ll_brand;
    @BindView(R.id.tv_brand_change)
     TextView tv_brand_change;
    /**
     * Read from the "enterpriseEntity" extra in init; initView and initRequest dereference it, so
     * it must be present. It carries the brand fields and local file paths, and this screen adds
     * the ratios and uploaded URLs to it.
     */
    EnterpriseEntity enterpriseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_money_ratio);

        // init must come first because initView and initRequest both read enterpriseEntity; the
        // listener is attached before the request so server values set later also go through the
        // watcher.
        init();
        initView();
        initData();
        initListener();
        initRequest();
    }

    @Override
    public void init() {
        enterpriseEntity = (EnterpriseEntity) getIntent().getSerializableExtra("enterpriseEntity");

    }

    @Override
    public void initView() {
        setTitle("设置守约奖金");

        StringUtils.setTextFont(tv_percent,et_num,tv_lose_money_ratio);

        GlideApp.loadPicImage(activity, enterpriseEntity.brand_logo, iv_brand_logo);
        tv_brand_name.setText(enterpriseEntity.brand_name);

        TextChangedUtils.editTextPrice(et_num);
    }

    @Override
    public void initListener() {
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String contents = editable.toString();
                int length = editable.toString().length();
                // An empty field is refilled with "0", so it is never empty. The append re-enters
                // this callback with "0", which has length 1, and then updatePriceView leaves the
                // lose ratio unchanged because 0 is not above 0.
                if (length == 0) {
                    editable.append("0");
                } else if (length > 1 && contents.startsWith("0") && !contents.startsWith("0.")) {
                    // Only one character is removed per pass, but the replace triggers this
                    // callback again, so "007" is reduced to "7" over two passes; "0.5" stays.
                    editable.replace(0, 1, "");
                }
                // This runs on every pass, including the passes caused by the edits above, so the
                // lose ratio follows the text as it finally stands.
                updatePriceView(editable.toString());
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the "0" placeholder and any text checkPrice reads as non-positive are
                // rejected here before any upload starts.
                double num = CheckUtils.checkPrice(et_num.getText().toString());
                if (num <= 0) {
                    UIUtils.toastByText("请输入提现金额");
                    return;
                }

                // The keep ratio is stored in the format given by getPrice, not as the raw text.
                enterpriseEntity.keep_money_ratio = StringUtils.getPrice(num);

                final AlertDialog dia = UIUtils.createProgressDialogById(activity, R.string.requesting);
                // 批量上传图片
                final List<FileEntity> list = new ArrayList<FileEntity>();
                FileEntity fileEntityG = new FileEntity();
                // Each file gets its own guid from the application instance.
                fileEntityG.setGuid(PhoneApplication.getInstance().getGuid());
                fileEntityG.setLocalpath(enterpriseEntity.businessFilePath);
                list.add(fileEntityG);

                FileEntity fileEntityF = new FileEntity();
                fileEntityF.setGuid(PhoneApplication.getInstance().getGuid());
                fileEntityF.setLocalpath(enterpriseEntity.frontFilePath);
                list.add(fileEntityF);

                FileEntity fileEntityB = new FileEntity();
                fileEntityB.setGuid(PhoneApplication.getInstance().getGuid());
                fileEntityB.setLocalpath(enterpriseEntity.backFilePath);
                list.add(fileEntityB);


                // Upload starts at index 0. Dialog text changes are posted with runOnUiThread so
                // they reach the UI thread whatever thread the callback uses.
                PublicUdp.get().UploadFile(list, 0, new FileCallbackInterFace() {

                    @Override
                    public void success() {
                        super.success();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtils.setAlertDialogText(dia, "正在请求数据，请稍等");
                            }
                        });
                        // Saving starts only after the whole list has been uploaded, so each
                        // FileEntity already holds its net path.
                        saveEnterpriseNews(list, dia);
                    }

                    @Override
                    public void position(final int position) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress text shows the reported position out of
                                // list.size(), which is 3 here.
                                UIUtils.setAlertDialogText(dia, "图片上传中(" + position + "/" + list.size() + ")");
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        // On failure the dialog closes and nothing is saved; the user can tap
                        // submit again to restart the whole upload.
                        dia.dismiss();
                    }

                });
            }
        });

        tv_brand_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen returns to the previous one, where the user can pick another
                // brand.
                finish();
            }
        });
    }

    /**
     * Finishes the enterprise record from the screen and the upload results, then posts it; dia
     * stays open until the server answers.
     */
    public void saveEnterpriseNews(List<FileEntity> list,final AlertDialog dia) {
        // The lose ratio comes from the displayed text, so it is whatever updatePriceView or
        // updateData wrote last, with the "%" removed.
        enterpriseEntity.lose_money_ratio = tv_lose_money_ratio.getText().toString().replace("%", "");
        // Indexes 0, 1 and 2 must match the order in which the submit handler built the list.
        enterpriseEntity.url = list.get(0).getNetpath();
        enterpriseEntity.id_card_copy = list.get(1).getNetpath();
        enterpriseEntity.id_card_national = list.get(2).getNetpath();

        SellerUdp.get().saveEnterpriseNews(enterpriseEntity, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dia.dismiss();
                // On success OpenFeeActivity is opened on top; this screen is not finished.
                Intent intent = new Intent(activity, OpenFeeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(String error) {
                dia.dismiss();
                requestFail(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void initRequest() {
        // The ratio request brings the server minimum that updatePriceView applies to the lose
        // ratio.
        requestLoading();

        // brand_id is the one the brand list wrote into enterpriseEntity before opening this
        // screen.
        SellerUdp.get().getBrandMoneyRatio(enterpriseEntity.brand_id, new HttpCallBack<MoneyRatioEntity>() {
            @Override
            public void onSuccess(MoneyRatioEntity newsListEntity) {
                requestSuccess();
                updateData(newsListEntity);
            }

            @Override
            public void onFailure(String error) {
                requestFail(error);
            }
        });
    }

    /**
     * Stays null until the ratio request succeeds; updatePriceView checks it for null before
     * reading the server minimum.
     */
    MoneyRatioEntity moneyRatioEntity;
    /**
     * Example with a server lose ratio of 5: typing 3 shows 5%, and typing 7 shows 8% because 7 is
     * not below 5. Text that is not above 0 leaves the label unchanged.
     */
    private void updatePriceView(String num){
        double d = CheckUtils.checkPrice(num);
        if(d>0) {
            // Text entered before the ratio request succeeds, or after it fails, has no server
            // minimum yet, so the lose ratio is keep + 1.
            if (moneyRatioEntity != null && moneyRatioEntity.lose_money_ratio > d) {
                tv_lose_money_ratio.setText(StringUtils.getPrice(moneyRatioEntity.lose_money_ratio) + "%");
            } else {
                tv_lose_money_ratio.setText(StringUtils.getPrice(d + 1) + "%");
            }
        }
    }

    public void updateData(MoneyRatioEntity entity) {
        moneyRatioEntity = entity;
        // Setting the text fires the watcher, which calls updatePriceView with the new keep ratio
        // before the next line runs.
        et_num.setText(""+StringUtils.getPrice(entity.keep_money_ratio));
        // The server lose ratio then overwrites whatever the watcher computed, so the screen first
        // shows the server's pair unchanged; for example, keep 3 and lose 5 shows 5%.
        tv_lose_money_ratio.setText(StringUtils.getPrice(entity.lose_money_ratio)+"%");
    }

}
