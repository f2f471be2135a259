/*
 * Logs in through LoginAt against the server. requestCode types a fixed number, asks for the SMS
 * code, and checks the success toast and the countdown text. It then reads the sent code back
 * through StandIn.smsCode. Tests type that code or a different one, then check the next page and
 * AppState's token and sign. A fresh LoginAt with no session is built before each test.
 */
package com.dalredor.pedigree.page.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.page.PageMainAt;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAtTest {
    /**
     * One number serves every test; smsCode reads the code last sent to it.
     */
    private static final String PHONE = "13800000001";
    private LoginAt login;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void open() throws Exception {
        StandIn.noSession();
        login = Robolectric.buildActivity(LoginAt.class).setup().get();
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    private void tap(int id) throws InterruptedException {
        StandIn.tap(login.findViewById(id));
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }


    private String requestCode() throws Exception {
        type(R.id.et_phone, PHONE);
        tap(R.id.btn_vc_countdown);
        assertEquals("发送成功", StandIn.waitFor(ShadowToast::getTextOfLatestToast));
        // After sending, the countdown button's text starts with the resend prefix, which shows
        // the countdown has begun.
        assertTrue(((Button) login.findViewById(R.id.btn_vc_countdown)).getText().toString().startsWith("重新发送"));
        return StandIn.smsCode(PHONE);
    }

    @Test
    public void theServersCodeLogsInAndOpensTheMainPage() throws Exception {
        type(R.id.et_verify_code, requestCode());
        tap(R.id.btn_login);

        Application app = RuntimeEnvironment.getApplication();
        Intent main = StandIn.waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(PageMainAt.class.getName(), main.getComponent().getClassName());
        // A successful login leaves a non-empty token and sign.
        assertTrue(AppState.Companion.getInstance().getToken().length() > 0);
        assertTrue(AppState.Companion.getInstance().getSign().length() > 0);
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndTheUserStays() throws Exception {
        String code = requestCode();
        // Chooses a code that differs from the real one: 000000, or 111111 when 000000 was the
        // code sent.
        type(R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        tap(R.id.btn_login);

        // The send-success toast stays the latest until the login reply arrives, so it is skipped
        // and polling continues until the error toast shows.
        assertEquals("验证码错误", StandIn.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()) ? null : ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", AppState.Companion.getInstance().getToken());
    }

    @Test
    public void aWrongPhoneIsRefusedBeforeAnyRequest() throws Exception {
        // Seven digits fail the page's own phone format check, which shows its toast.
        type(R.id.et_phone, "1380000");
        tap(R.id.btn_vc_countdown);
        assertEquals("错误的手机号格式", StandIn.waitFor(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        // The first back press only shows a toast; the second finishes the activity.
        login.onBackPressed();
        assertEquals("再按一次退出", StandIn.waitFor(ShadowToast::getTextOfLatestToast));
        assertTrue(!login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
