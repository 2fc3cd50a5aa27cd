/*
 * Robolectric tests walk a seller through sign-up: the licence photo read by OCR in
 * BusinessActivity, the ID card front and back in IdCardActivity, brand search in
 * BrandSelectActivity, commission ratios in BrandMoneyRatioActivity and the opening fee in
 * OpenFeeActivity. One EnterpriseEntity moves between the steps as the Serializable extra
 * "enterpriseEntity". Later steps are opened directly with an entity from licenceRead() instead of
 * replaying the earlier screens. The server from ReplacementServer.start() is shared by every test
 * in the class and keeps sign-ins, uploads and each user's check_type, so each test that saves
 * data signs in with its own phone number. PayTask's test result is static state shared across
 * tests, which is why unpaid() resets it after each one.
 */
package com.talvonex.agent.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.callavio.imagepreview.ui.PhotoSelectActivity;
import com.raldera.frame.common.PhotoSelectUtil;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.EnterpriseEntity;
import com.talvonex.agent.ui.MainActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.ReplacementServer;
import standin.wechat.WeChat;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Started once for the class and stopped after its last test, so anything one test saves stays
     * visible to the tests that run after it.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void unpaid() {
        // Puts PayTask back to an unpaid answer so that a test which set it to true cannot change
        // the outcome of a later fee test through run order.
        PayTask.setTestResult(false);
    }

    /** A white PNG with black lines of text, as a photo of a document would give. */
    private static String render(String... lines) throws Exception {
        // Height grows by 80 px per line. One line gives a 900x200 image with its baseline at
        // y=100. Three lines give 900x360 with baselines at 100, 180 and 260, leaving a margin
        // below the last line.
        BufferedImage img = new BufferedImage(900, 120 + 80 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 44));
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 40, 100 + 80 * i);
        g.dispose();
        // Each call creates a new temp file, so two renders never share a path.
        File f = File.createTempFile("doc", ".png");
        ImageIO.write(img, "png", f);
        return f.getAbsolutePath();
    }

    /** Taps the photo view, chooses the album in the sheet and returns the image as PhotoSelectActivity does. */
    private static void pickPhoto(Activity activity, View photo, String path) {
        photo.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_choose).performClick();
        // A startActivityForResult is recorded in both of Robolectric's started queues. The
        // for-result entry supplies the intent, and the next line drops the plain entry so that
        // later getNextStartedActivity checks see only starts made after the pick.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), started.getComponent().getClassName());
        // receiveResult looks up the request code by this intent, so it has to be the intent the
        // activity itself started.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("imageList", new String[]{path}));
    }

    /**
     * Builds the entity as the licence and ID card steps would leave it, with three rendered
     * images as the upload paths. Brand and ratios are left for the caller to fill in.
     */
    private static EnterpriseEntity licenceRead() throws Exception {
        EnterpriseEntity e = new EnterpriseEntity();
        e.company_name = "郑州家居有限公司";
        e.business_license_number = "91410100MA44ABCD1X";
        e.legal_person = "王五";
        e.businessFilePath = render("LICENCE");
        e.frontFilePath = render("FRONT");
        e.backFilePath = render("BACK");
        e.id_card_name = "王五";
        e.id_card_number = "11010519491231002X";
        return e;
    }

    @Test
    public void aLicenceTheOcrCannotReadShowsTheOcrErrorAndBlocksTheNextStep() throws Exception {
        BusinessActivity a = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        // Latin text only: the licence's labelled fields (the company name first) stay unread
        pickPhoto(a, a.iv_business, render("91410100MA44ABCD1X"));
        // The OCR answer arrives asynchronously, so the test polls for the error toast. The failed
        // read must leave businessFilePath null.
        SignedIn.waitFor(() -> "营业执照信息识别错误，请重新采集".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(a.enterpriseEntity.businessFilePath);

        // With no licence stored, next only shows the upload prompt and starts no screen.
        a.tv_next.performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The OCR service answering a licence with no fields at all. */
    @Implements(OCR.class)
    public static class ShadowOcrWithoutFields {
        @Implementation
        protected void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
            // Answers at once on the calling thread with a well-formed reply whose
            // words_result_num is 0, so there is nothing to read.
            listener.onResult(new OcrResponseResult("{\"log_id\":1,\"words_result_num\":0}"));
        }
    }

    /**
     * The shadow replaces OCR for this test only; the other tests use OCR without it.
     */
    @Test
    @Config(shadows = ShadowOcrWithoutFields.class)
    public void aLicenceAnswerWithoutFieldsShowsTheOcrError() throws Exception {
        BusinessActivity a = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        pickPhoto(a, a.iv_business, render("LICENCE"));
        SignedIn.waitFor(() -> "营业执照信息识别错误，请重新采集".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(a.enterpriseEntity.businessFilePath);
    }

    @Test
    public void idCardFrontAndBackAreReadThenTheBrandStepOpensWithTheEntity() throws Exception {
        // IdCardActivity expects the entity from the licence step. An empty one is enough here
        // because only the ID fields are checked.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), IdCardActivity.class).putExtra("enterpriseEntity", new EnterpriseEntity());
        IdCardActivity a = Robolectric.buildActivity(IdCardActivity.class, in).setup().get();
        // Before any photo is picked, the front side is the first one demanded.
        a.tv_next.performClick();
        assertEquals("请上传身份证人像面", ShadowToast.getTextOfLatestToast());

        pickPhoto(a, a.iv_front, render("11010519491231002X"));
        SignedIn.waitFor(() -> a.enterpriseEntity.frontFilePath != null);
        // The assertions below expect the back's validity text to be split at the hyphen with the
        // dots dropped, so 2020.01.01 becomes 20200101 and 2040.01.01 becomes 20400101.
        pickPhoto(a, a.iv_back, render("2020.01.01-2040.01.01"));
        SignedIn.waitFor(() -> a.enterpriseEntity.backFilePath != null);
        assertEquals("11010519491231002X", a.enterpriseEntity.id_card_number);
        assertEquals("20200101", a.enterpriseEntity.id_card_valid_start_time);
        assertEquals("20400101", a.enterpriseEntity.id_card_valid_end_time);

        a.tv_next.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandSelectActivity.class.getName(), next.getComponent().getClassName());
        // The end date reaching the brand screen shows that the same entity, ID fields included,
        // is handed on.
        assertEquals("20400101", ((EnterpriseEntity) next.getSerializableExtra("enterpriseEntity")).id_card_valid_end_time);
    }

    @Test
    public void aCameraShotTakenWhileTheScreenWasRecreatedIsStillRead() {
        // No shot is written here, so the OCR is asked and answers each with its retry message.
        ActivityController<BusinessActivity> licence = Robolectric.buildActivity(BusinessActivity.class).setup();
        // The tap starts the photo flow. recreate() then replaces the activity, so the result
        // lands on a new instance that must still know where the shot was to be written.
        licence.get().iv_business.performClick();
        licence.recreate();
        // The camera result here carries no data intent, hence the null.
        licence.get().onActivityResult(PhotoSelectUtil.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);
        SignedIn.waitFor(() -> "营业执照信息识别错误，请重新采集".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Intent in = new Intent(RuntimeEnvironment.getApplication(), IdCardActivity.class).putExtra("enterpriseEntity", new EnterpriseEntity());
        ActivityController<IdCardActivity> card = Robolectric.buildActivity(IdCardActivity.class, in).setup();
        // The same check for the ID card back, whose failure shows the ID card error toast
        // instead.
        card.get().iv_back.performClick();
        card.recreate();
        card.get().onActivityResult(PhotoSelectUtil.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);
        SignedIn.waitFor(() -> "身份证信息识别错误，请重新采集".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void brandsAreSearchedByNameAndATapCarriesTheBrandOn() throws Exception {
        // Loading brands requires a signed-in session.
        SignedIn.as(server, "13900001101");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BrandSelectActivity.class).putExtra("enterpriseEntity", licenceRead());
        BrandSelectActivity a = Robolectric.buildActivity(BrandSelectActivity.class, in).setup().get();
        // The unfiltered list loads first and holds more than one brand.
        SignedIn.waitFor(() -> a.list.size() > 1);

        // Typing triggers a search by name, and the test waits until only the matching brand
        // remains.
        a.et_search.setText("索菲亚");
        SignedIn.waitFor(() -> a.list.size() == 1);
        BrandEntity brand = a.list.get(0);
        assertEquals("索菲亚", brand.brand_name);

        // Calls the adapter's item listener directly for position 0, as a tap on the first row
        // would.
        a.adapter.getOnItemClickListener().onItemClick(a.adapter, null, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandMoneyRatioActivity.class.getName(), next.getComponent().getClassName());
        // 30002 is the id the server gives this brand, copied into the entity that the ratio
        // screen receives.
        assertEquals(30002L, ((EnterpriseEntity) next.getSerializableExtra("enterpriseEntity")).brand_id);
    }

    @Test
    public void theLoseRatioStaysAboveTheKeepRatioAndSubmitUploadsAndSavesTheEnterprise() throws Exception {
        SignedIn.as(server, "13900001102");
        EnterpriseEntity e = licenceRead();
        e.brand_id = 30001;
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BrandMoneyRatioActivity.class).putExtra("enterpriseEntity", e);
        BrandMoneyRatioActivity a = Robolectric.buildActivity(BrandMoneyRatioActivity.class, in).setup().get();
        // The brand's ratios load from the server, with lose starting at the minimum 5.00% and
        // keep at 10.00.
        SignedIn.waitFor(() -> "5.00%".equals(a.tv_lose_money_ratio.getText().toString()));
        assertEquals("10.00", a.et_num.getText().toString());

        // the brand's minimum (5) holds below it; from it on, the lose ratio is keep + 1
        a.et_num.setText("3");
        assertEquals("5.00%", a.tv_lose_money_ratio.getText().toString());
        a.et_num.setText("8");
        assertEquals("9.00%", a.tv_lose_money_ratio.getText().toString());

        a.tv_submit.performClick();
        SignedIn.waitFor(() -> {
            // peek leaves the intent queued, so polling does not consume the very start it is
            // waiting for.
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && OpenFeeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Submitted values are stored with two decimals. id_card_national must name a file the
        // server holds, which shows the ID card image was uploaded.
        assertEquals("8.00", a.enterpriseEntity.keep_money_ratio);
        assertEquals("9.00", a.enterpriseEntity.lose_money_ratio);
        assertTrue(server.file(a.enterpriseEntity.id_card_national) != null);
        // saved, but the fee is not paid yet: the seller still has to sign up
        assertEquals(1, server.userByPhone("13900001102").get("check_type").getAsInt());
    }

    @Test
    public void aKeepRatioTypedAfterTheRatioRequestFailedShowsTheLoseRatioAboveIt() {
        SignedIn.as(server, "13800000001");
        // brand 0: the server has no such brand, so the ratio request fails
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BrandMoneyRatioActivity.class).putExtra("enterpriseEntity", new EnterpriseEntity());
        BrandMoneyRatioActivity a = Robolectric.buildActivity(BrandMoneyRatioActivity.class, in).setup().get();
        // The retry view appears once the failed request has been handled.
        SignedIn.waitFor(() -> a.findViewById(R.id.tv_retry) != null);
        a.et_num.setText("8");
        // Even without the brand's minimum, a keep of 8 gives a lose of 9.00%.
        assertEquals("9.00%", a.tv_lose_money_ratio.getText().toString());
    }

    /**
     * Saves the enterprise straight through the server API with the new session token, skipping
     * the earlier screens, then opens the fee screen. Lose 11 and keep 10 follow the keep + 1
     * rule.
     */
    private OpenFeeActivity feeScreenOfASellerWithItsEnterpriseSaved(String phone) {
        SignedIn.as(server, phone);
        Map<String, String> p = new HashMap<>();
        p.put("brand_id", "30001");
        p.put("company_name", "郑州家居有限公司");
        p.put("business_license_number", "91410100MA44ABCD1X");
        p.put("lose_money_ratio", "11");
        p.put("keep_money_ratio", "10");
        assertEquals(0, server.call("ddb.seller.saveEnterpriseNews", p, PhoneApplication.getInstance().getUserEntity().getSession_token()).get("code").getAsInt());
        OpenFeeActivity a = Robolectric.buildActivity(OpenFeeActivity.class).setup().get();
        // Prices load asynchronously. 1980.00 is the current price and ¥2980.00 the original one.
        SignedIn.waitFor(() -> "1980.00".equals(a.tv_cur_price.getText().toString()));
        assertEquals("¥2980.00", a.tv_org_price.getText().toString());
        return a;
    }

    @Test
    public void anUnpaidOpeningFeeKeepsTheSellerInSignUp() {
        OpenFeeActivity a = feeScreenOfASellerWithItsEnterpriseSaved("13900001103");
        // The PayTask test result is not set to true in this test, and the toast shows the payment
        // failing.
        a.tv_submit.performClick();
        SignedIn.waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
        // No screen opens, and the seller stays at check_type 1 on the server.
        assertEquals(1, server.userByPhone("13900001103").get("check_type").getAsInt());
    }

    @Test
    public void aPaidOpeningFeeOpensTheMainScreenAndEndsSignUp() {
        OpenFeeActivity a = feeScreenOfASellerWithItsEnterpriseSaved("13900001104");
        // Makes PayTask report success for this test only; unpaid() clears it afterwards.
        PayTask.setTestResult(true);
        a.tv_submit.performClick();
        SignedIn.waitFor(() -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // A paid fee moves the seller to check_type 0 on the server.
        assertEquals(0, server.userByPhone("13900001104").get("check_type").getAsInt());
    }

    @Test
    public void anOpeningFeePaidInWeChatOpensTheMainScreen() throws Exception {
        OpenFeeActivity a = feeScreenOfASellerWithItsEnterpriseSaved("13900001105");
        // WeChat is installed for the app, then ll_wx selects WeChat payment before submit.
        WeChat.install();
        a.ll_wx.performClick();
        a.tv_submit.performClick();
        // A one-element array lets the polling lambda keep the request it finds, since a lambda
        // cannot assign a local variable.
        PayReq[] req = new PayReq[1];
        SignedIn.waitFor(() -> (req[0] = WeChat.request(a)) != null);
        // WeChat's server tells the replacement server, its app tells ours
        assertTrue(server.payOrder(Long.parseLong(req[0].prepayId)));
        // Answers with code 0 from the WeChat app. The main screen is expected to have started
        // immediately afterwards, with no polling.
        WeChat.answer(req[0], 0);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.userByPhone("13900001105").get("check_type").getAsInt());
    }
}
