/*
 * Registers a new user through RegisterAt with a name, a gender, a fresh phone number and the SMS
 * code read back from the server, then expects the main page and a stored token. Other tests cover
 * the empty-form check and the clickable links in the privacy text. The empty-form check shakes
 * the name line and names the missing field in a toast. The links open WebActivity with a url
 * extra. A new RegisterAt with no session is built before each test.
 */
package com.dalredor.pedigree.page.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.page.PageMainAt;
import com.dalredor.pedigree.page.tools.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterAtTest {
    private RegisterAt register;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void open() throws Exception {
        StandIn.noSession();
        register = Robolectric.buildActivity(RegisterAt.class).setup().get();
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    private void tap(int id) throws InterruptedException {
        StandIn.tap(register.findViewById(id));
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }


    /**
     * Polls until an activity has been started, reading the queue from the application's shadow.
     */
    private Intent nextPage() throws InterruptedException {
        return StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNewUserRegistersWithTheServersCodeAndLandsOnTheMainPage() throws Exception {
        // Makes a fresh number each run: with a non-negative nanoTime, 10000000 plus the remainder
        // mod 90000000 gives eight digits from 10000000 to 99999999. A remainder of 5, for
        // example, yields 13910000005.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        type(R.id.et_name, "王五");
        tap(R.id.ug_gender_man);
        type(R.id.et_phone, phone);
        tap(R.id.btn_vc_countdown);
        assertEquals("发送成功", StandIn.waitFor(ShadowToast::getTextOfLatestToast));
        type(R.id.et_verify_code, StandIn.smsCode(phone));
        tap(R.id.ur_submit);

        assertEquals(PageMainAt.class.getName(), nextPage().getComponent().getClassName());
        assertTrue(AppState.Companion.getInstance().getToken().length() > 0);
    }

    @Test
    public void aMissingFieldShakesAndSaysWhich() throws Exception {
        // The empty form fails first on the name: its line gets an animation and the toast names
        // that field.
        tap(R.id.ur_submit);
        assertNotNull(register.findViewById(R.id.ur_name_line).getAnimation());
        assertEquals("您的名称不能为空", StandIn.waitFor(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void itsLinksOpenTheWebPage() throws Exception {
        TextView privacy = register.findViewById(R.id.privacy_text);
        Spanned text = (Spanned) privacy.getText();
        // links[0] is the first clickable span in the privacy text, and clicking it with the
        // TextView opens the web page.
        RegisterAt.ClickableLinkSpan[] links = text.getSpans(0, text.length(), RegisterAt.ClickableLinkSpan.class);
        links[0].onClick(privacy);

        Intent web = nextPage();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getStringExtra("url"));
    }
}
