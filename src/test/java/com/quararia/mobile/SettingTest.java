/*
 * Two tests run one shared scenario on each platform. It logs in with automatic login checked,
 * sets the overspeed limit to 80 and the alarm mode to close, then reopens settings to see both.
 * Logout must then leave the login screen with automatic login unchecked and no screen started on
 * its own. A third test checks that the BD settings refuse a limit of 300 and keep showing
 * 120km/h. The starting values, 120km/h and the intelligent mode, are what the checks wait for
 * before changing anything.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.account.BdSettingActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.account.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Overspeed and alarm mode are what reopening shows; logout ends the automatic login. */
public class SettingTest extends AppTest {
    @Test
    public void hSettingsAreKeptAndLogoutEndsAutologin() throws InterruptedException {
        // The H demo account, with the H home and settings screens.
        settingsAreKeptAndLogoutEndsAutologin("hdemo", "123456", MainActivity.class, SettingActivity.class);
    }

    @Test
    public void bdSettingsAreKeptAndLogoutEndsAutologin() throws InterruptedException {
        // The BD demo account, with the BD home and settings screens.
        settingsAreKeptAndLogoutEndsAutologin("bddemo", "654321", BdMainActivity.class, BdSettingActivity.class);
    }

    @Test
    public void bdRefusedOverspeedIsShown() {
        Activity home = account(login("bddemo", "654321"), BdMainActivity.class);
        tap(home, R.id.rl_setting);
        Activity settings = next(home, BdSettingActivity.class);
        // Waiting for the loaded 120km/h first means the later check compares against a value the
        // server gave, not an empty field.
        waitForText(settings, R.id.tv_overspeed, "120km/h");
        settings.findViewById(R.id.fl_overspeed).performClick();
        ((EditText) settings.findViewById(R.id.et_maxspeed)).setText("300");
        // 300 is refused with a toast, and the shown limit must stay at 120km/h.
        settings.findViewById(R.id.ll_comfirm).performClick();
        waitForToast("请输入正确的速度");
        assertEquals("120km/h", text(settings, R.id.tv_overspeed));
    }

    private void settingsAreKeptAndLogoutEndsAutologin(String user, String password,
                                                       Class<? extends Activity> main, Class<? extends Activity> screen)
            throws InterruptedException {
        LoginActivity login = start(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_autologin)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        Activity home = account(login, main);

        tap(home, R.id.rl_setting);
        Activity settings = next(home, screen);
        waitForText(settings, R.id.tv_overspeed, "120km/h");
        // The visible check mark under the intelligent mode is the starting alarm mode.
        waitForVisible(settings, R.id.iv_intelligent);
        settings.findViewById(R.id.fl_overspeed).performClick();
        ((EditText) settings.findViewById(R.id.et_maxspeed)).setText("80");
        settings.findViewById(R.id.ll_comfirm).performClick();
        waitForToast("超速报警设置成功");
        settings.findViewById(R.id.fl_close).performClick();
        // The close tap shows no toast that is checked, so the test polls the backend log until
        // the request with mode CLOSE has arrived. Finishing earlier could reopen the screen
        // before the server holds the new mode.
        waitFor(() -> backendLog().contains("\"mode\":\"CLOSE\""));
        // The settings screen is closed and opened again from home, so the second one must load
        // both values afresh.
        settings.finish();

        tap(home, R.id.rl_setting);
        Activity again = next(home, screen);
        waitForText(again, R.id.tv_overspeed, "80km/h");
        waitForVisible(again, R.id.iv_close);
        // The intelligent mark is INVISIBLE rather than GONE once close is chosen.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_intelligent).getVisibility());

        again.findViewById(R.id.bt_logout).performClick();
        // Logout asks first; the dialog's confirm button goes on to the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        LoginActivity back = next(again, LoginActivity.class);
        assertFalse(((CheckBox) back.findViewById(R.id.cb_autologin)).isChecked());
        // The main looper runs for one second in 20 ms steps, about 50 passes, giving any
        // automatic login time to start a screen.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No started activity means the login screen did not log in again by itself.
        assertNull(shadowOf(back).peekNextStartedActivity());
    }

    private static void waitForVisible(final Activity activity, final int id) {
        // Polls until the view is VISIBLE; INVISIBLE and GONE both keep it waiting.
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }
}
