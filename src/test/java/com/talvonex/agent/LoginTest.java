/*
 * Robolectric tests for LoginActivity talking to a ReplacementServer that is started once for the
 * class. sendCode builds a new activity, enters a phone number, taps a send button, waits until
 * the get-code button is disabled and returns the code the server last sent to that number.
 * enterCodeAndConfirm then types a code, ticks the privacy agreement and confirms. The tests check
 * the countdown and toasts after sending, that a wrong code stores no user, that the right code
 * stores user and seller in the database and the application and opens MainActivity, that one
 * number is routed to BusinessActivity, and the agreement check and its links.
 */
package com.talvonex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.authentication.BusinessActivity;
import com.talvonex.agent.ui.login.LoginActivity;
import com.talvonex.agent.ui.web.WebActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.kclient.Kclient;
import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Set by sendCode or by the test itself; both helpers act on whatever activity it holds at the
     * time.
     */
    private LoginActivity login;

    private String sendCode(String phone, int button) throws InterruptedException {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(button).performClick();
        // Waiting for the get-code button to turn disabled makes sure the server is queried only
        // after the send has been handled.
        SignedIn.until(() -> !login.findViewById(R.id.tv_get_code).isEnabled());
        return server.lastSmsCode(phone);
    }

    private void enterCodeAndConfirm(String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        // Ticking the privacy row is required; without it, confirm only shows the
        // tick-the-agreement toast, as the last test shows.
        login.findViewById(R.id.ll_privacy).performClick();
        login.findViewById(R.id.tv_confirm).performClick();
    }

    private static Intent nextStarted() {
        // Reads the next intent recorded by the application's shadow, whichever activity started
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void smsAndVoiceCodesAreSentAndStartTheCountdown() throws Exception {
        sendCode("13800000001", R.id.tv_get_code);
        assertEquals(login.getString(R.string.getcode_success), ShadowToast.getTextOfLatestToast());
        TextView getCode = login.findViewById(R.id.tv_get_code);
        assertFalse(getCode.isEnabled());
        // Straight after a successful send, the button reads the 59-second resend text.
        assertEquals("59秒后重发", getCode.getText().toString());

        sendCode("13800000002", R.id.tv_voice_code);
        assertEquals("请注意来电", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        String code = sendCode("13800000001", R.id.tv_get_code);
        // Picks a six-digit code that is sure to differ from the one the server sent.
        enterCodeAndConfirm(code.equals("000000") ? "111111" : "000000");
        SignedIn.until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertFalse(login.isFinishing());
        assertNull(PhoneApplication.getInstance().getUserEntity());
        // A refused code must leave no user in memory and no row in the UserEntityDao table.
        assertEquals(0, PhoneApplication.getInstance().getDaoSession().getUserEntityDao().count());
    }

    @Test
    public void theRightCodeStoresTheUserAndOpensMain() throws Exception {
        enterCodeAndConfirm(sendCode("13800000001", R.id.tv_get_code));
        SignedIn.until(() -> login.isFinishing());

        PhoneApplication app = PhoneApplication.getInstance();
        // unique() also fails if more than one user row is stored, so a login that wrote a second
        // row would fail here too.
        UserEntity user = app.getDaoSession().getUserEntityDao().queryBuilder().unique();
        assertEquals(10001, user.getUid());
        // The HTTP client's cookie must be built from the stored session token.
        assertEquals("session_id=" + user.getSession_token(), Kclient.cookie());
        SellerEntity seller = app.getDaoSession().getSellerEntityDao().queryBuilder().unique();
        assertEquals(seller.getId(), app.getSellerEntity().getId());
        assertEquals(user.getUid(), app.getUserEntity().getUid());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aSellerStillSigningUpIsSentToTheEnterpriseForm() throws Exception {
        enterCodeAndConfirm(sendCode("13800000003", R.id.tv_get_code));
        SignedIn.until(() -> login.isFinishing());
        // The server answers this number with a user of check type 1, and the login sends that
        // user to BusinessActivity instead of MainActivity.
        assertEquals(1, PhoneApplication.getInstance().getUserEntity().getCheck_type());
        assertEquals(BusinessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginNeedsTheAgreementTickedAndItsLinksOpenThePages() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_code)).setText("123456");
        login.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        // isPrivacy stays false because the agreement was never ticked.
        assertFalse(login.isPrivacy);

        TextView agreement = login.findViewById(R.id.tv_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second of the two links opens WebActivity with a "url" extra equal to the privacy
        // string resource.
        links[1].onClick(agreement);
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(login.getString(R.string.privacy), page.getStringExtra("url"));
    }
}
