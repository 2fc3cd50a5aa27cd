/*
 * Sends ID-card and business-licence photos to the Baidu OCR SDK and returns the recognised fields
 * to the activity that asked. Each call shows a progress dialog and starts recognition with a
 * listener. The listener dismisses the dialog, then switches to the activity's UI thread to update
 * views or show a toast. ID-card fields go to updateFront or updateBack depending on the side
 * string. Licence JSON is parsed with Gson into OcrResult and passed to updateOcrBusinessResult.
 * Errors from both services are sorted by code into the same three toast cases.
 */
package com.talvonex.agent.ui.authentication.http;

import android.app.AlertDialog;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.talvonex.agent.R;
import com.talvonex.agent.ui.authentication.BusinessActivity;
import com.talvonex.agent.ui.authentication.IdCardActivity;
import com.talvonex.agent.ui.authentication.model.OcrResult;
import com.raldera.frame.common.UIUtils;
import com.google.gson.Gson;

import java.io.File;

import timber.log.Timber;

public class OcrHttp {

    /**
     * A lazily created single instance; the class keeps no other state, so each call works only
     * from its arguments.
     */
    private static OcrHttp http;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OcrHttp get() {
        if (http == null) {
            http = new OcrHttp();
        }

        return http;
    }

    /**
     * 身份证识别
     */
    public void recIDCard(String idCardSide, String filePath, IdCardActivity activity) {
        // 身份证识别参数设置
        IDCardParams param = new IDCardParams();
        // The same filePath is passed back to the activity with the recognised text, so the
        // activity gets both the photo and its fields.
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);

        // The dialog is created before the request, and each listener path dismisses it before any
        // further check, including the null-result and null-error returns.
        AlertDialog dialog = UIUtils.createProgressDialogById(activity, R.string.requesting);

        // 调用身份证识别服务
        OCR.getInstance(activity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(final IDCardResult result) {

                dialog.dismiss();
                // Activity updates and toasts are posted through runOnUiThread because they touch
                // views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) return;

                        // Fields are read only when the image status is "normal"; any other status
                        // string becomes the toast text as it stands.
                        if ("normal".equals(result.getImageStatus())) {
                            // idCardSide chooses the fields: "front" reads the ID number and name,
                            // "back" reads the expiry and sign dates, and any other value does
                            // nothing.
                            if ("front".equals(idCardSide)) {
                                Word word = result.getIdNumber();
                                Word name = result.getName();
                                // Both values start as empty strings, so a field the service did
                                // not return is passed on as "" rather than null.
                                String mIdCardNum = "";
                                String mUsername = "";

                                if (word != null) {
                                    mIdCardNum = word.getWords();
                                }
                                if (name != null) {
                                    mUsername = name.getWords();
                                }

                                Timber.e("mIdCardNum:" + mIdCardNum + " mUsername:" + mUsername);
                                activity.updateFront(mIdCardNum, mUsername, filePath);

                            } else if ("back".equals(idCardSide)) {
                                Word word = result.getExpiryDate();
                                Word signDate = result.getSignDate();
                                String expiryDate = "";
                                String strSignDate = "";

                                if (word != null) {
                                    expiryDate = word.getWords();
                                }
                                if (signDate != null) {
                                    strSignDate = signDate.getWords();
                                }

                                Timber.e("expiryDate:" + expiryDate + " signDate:" + strSignDate);
                                // The expiry date comes before the sign date in this call, the
                                // same order in which they are read above.
                                activity.updateBack(expiryDate, strSignDate, filePath);
                            }
                        } else {
                            UIUtils.toastByText(result.getImageStatus());
                        }
                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                dialog.dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) return;

                        // 以下错误码提示网络异常
                        if (error.getErrorCode() == 216630
                                || error.getErrorCode() == 216634
                                || error.getErrorCode() == 282000
                                || error.getErrorCode() == 282100
                                || error.getErrorCode() == 282102
                                || error.getErrorCode() == 282112
                                || error.getErrorCode() == 283504
                                ) {
                            UIUtils.toastById(R.string.netexc);
                        } else if (error.getErrorCode() == 216200
                                || error.getErrorCode() == 216633) {
                            UIUtils.toastByText("身份证信息识别错误，请重新采集");
                        } else {
                            UIUtils.toastByText("err_code:" + error.getErrorCode());
                        }
                    }
                });
            }
        });
    }


    /**
     * Follows the same dialog-and-listener pattern as recIDCard, but the licence result arrives as
     * raw JSON and is parsed here.
     */
    public void recognizeBusiness(String filePath, BusinessActivity activity) {
        OcrRequestParams params = new OcrRequestParams();
        // Only the image file is set; unlike the ID-card call, no direction detection is
        // requested.
        params.setImageFile(new File(filePath));

        AlertDialog dialog = UIUtils.createProgressDialogById(activity, R.string.requesting);
        // 调用营业执照识别服务
        OCR.getInstance(activity).recognizeBusinessLicense(params, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                dialog.dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Gson maps only the fields that OcrResult declares and skips any other
                        // keys in the JSON.
                        String jsonRes = result.getJsonRes();
                        Timber.e(jsonRes);

                        OcrResult ocrResult = new Gson().fromJson(jsonRes, OcrResult.class);

                        // The service fills the company name with "无" when it cannot read a
                        // licence, or leaves words_result or company_name out altogether.
                        if (ocrResult == null || ocrResult.words_result == null || ocrResult.words_result.company_name == null
                                || "无".equals(ocrResult.words_result.company_name.words)) {
                            UIUtils.toastByText("营业执照信息识别错误，请重新采集");
                        } else {
                            // The whole words_result goes to the activity with the file path, so
                            // every licence field it holds is available there, not only the
                            // company name.
                            activity.updateOcrBusinessResult(filePath, ocrResult.words_result);
                        }
                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                dialog.dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) return;

                        // 以下错误码提示网络异常
                        if (error.getErrorCode() == 216630
                                || error.getErrorCode() == 216634
                                || error.getErrorCode() == 282000
                                || error.getErrorCode() == 282100
                                || error.getErrorCode() == 282102
                                || error.getErrorCode() == 282112
                                || error.getErrorCode() == 283504
                                ) {
                            UIUtils.toastById(R.string.netexc);
                        } else if (error.getErrorCode() == 216200
                                || error.getErrorCode() == 216633) {
                            UIUtils.toastByText("营业执照信息识别错误，请重新采集");
                        } else {
                            UIUtils.toastByText("err_code:" + error.getErrorCode());
                        }
                    }
                });
            }
        });
    }

}
