/*
 * Robolectric tests of BD activation for a demo account that logs in unactivated and lands on
 * BdActivateActivity. They fill the phone, code and password fields through the set helper and
 * click send or activate. Results are read from the send button's label, from toasts, from the
 * backend log (for the sent code) and from whether the screen finishes. The label counts the sends
 * still left: five sends go through, with the label moving from 剩余4条 down to 剩余0条, and a sixth is
 * refused.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.widget.EditText;

import com.quararia.mobile.bdplatform.BdActivateActivity;
import com.quararia.mobile.bdplatform.BdMainActivity;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A BD account not yet activated gets a code by SMS and binds a phone with a new password. */
public class ActivateTest extends AppTest {
    /**
     * PHONE has eleven digits; badPhoneIsToldAndNoCodeSent drops one digit to trigger the format
     * error.
     */
    private static final String PHONE = "13912345678";
    @Test
    public void activationBindsPhoneAndNewPasswordThenLogsIn() {
        // Logging in as the unactivated account opens the activation screen instead of the main
        // one.
        final BdActivateActivity activate = next(login("bdnew", "111111"), BdActivateActivity.class);
        // The screen shows the account's device id before any input is given.
        assertEquals("860000000000102", text(activate, R.id.tv_cid));
        set(activate, R.id.et_phone, PHONE);
        activate.findViewById(R.id.tv_sendcode).performClick();
        // After the first send the label reads 剩余4条, four of the five sends still left.
        waitFor(() -> "重新发送剩余4条".equals(text(activate, R.id.tv_sendcode)));
        // find() takes the first code logged for PHONE, and the assertion fails if none was
        // logged.
        Matcher code = Pattern.compile("SMS code for " + PHONE + ": (\\d{6})").matcher(backendLog());
        assertTrue(code.find());
        set(activate, R.id.et_code, code.group(1));
        set(activate, R.id.et_password, "222222");
        set(activate, R.id.et_comformpassword, "222222");
        activate.findViewById(R.id.bt_activate).performClick();
        waitForToast("激活成功,请使用新密码登录");
        assertTrue(activate.isFinishing());
        // The new password must now lead to the BD main screen, proving activation stored it.
        next(login("bdnew", "222222"), BdMainActivity.class);
    }

    /** A refused send, a wrong code and network errors on both requests are told, and the screen stays. */
    @Test
    public void refusalsAndNetworkErrorsAreTold() {
        final BdActivateActivity activate = next(login("bdnew", "111111"), BdActivateActivity.class);
        set(activate, R.id.et_phone, PHONE);
        // Sends five times while left goes 4, 3, 2, 1, 0, waiting for each label so one send
        // finishes before the next click.
        for (int left = 4; left >= 0; left--) {
            final String label = "重新发送剩余" + left + "条";
            activate.findViewById(R.id.tv_sendcode).performClick();
            waitFor(() -> label.equals(text(activate, R.id.tv_sendcode)));
        }
        // The sixth send is refused, and the label falls back to 重新发送 instead of a count.
        activate.findViewById(R.id.tv_sendcode).performClick();
        waitForToast("今日验证码发送次数已用完");
        assertEquals("重新发送", text(activate, R.id.tv_sendcode));
        Matcher code = Pattern.compile("SMS code for " + PHONE + ": (\\d{6})").matcher(backendLog());
        // The loop keeps the last code logged, and the test then types a six-digit value that
        // differs from it: 000000, or 111111 when the last code was 000000.
        String last = null;
        while (code.find()) last = code.group(1);
        set(activate, R.id.et_code, last.equals("000000") ? "111111" : "000000");
        set(activate, R.id.et_password, "222222");
        set(activate, R.id.et_comformpassword, "222222");
        activate.findViewById(R.id.bt_activate).performClick();
        waitForToast("验证码错误");
        assertFalse(activate.isFinishing());

        // Stopping the backend makes both requests fail, which exercises the network-error toast
        // of each.
        backend.stop();
        activate.findViewById(R.id.tv_sendcode).performClick();
        waitForToast("网络错误，发送验证码失败");
        assertEquals("重新发送", text(activate, R.id.tv_sendcode));
        // The fields still hold a filled-in code and matching passwords, so this click passes the
        // field checks and reaches the failing network call.
        activate.findViewById(R.id.bt_activate).performClick();
        waitForToast("网络错误，激活失败");
        assertFalse(activate.isFinishing());
    }

    @Test
    public void badPhoneIsToldAndNoCodeSent() {
        BdActivateActivity activate = next(login("bdnew", "111111"), BdActivateActivity.class);
        set(activate, R.id.et_phone, "1391234567");
        // A ten-digit number fails the format check, and the label keeps its initial 发送验证码,
        // showing that no send took place.
        activate.findViewById(R.id.tv_sendcode).performClick();
        waitForToast("手机格式不正确");
        assertEquals("发送验证码", text(activate, R.id.tv_sendcode));
    }

    /** Each refused field is told (and nothing sent): an empty code, a password not of six digits, a mismatch. */
    @Test
    public void emptyCodeBadPasswordAndMismatchAreRefused() {
        // Each click reports the first failing check in the order: empty code, then password
        // format, then mismatch. Each field is fixed one at a time to walk through them.
        BdActivateActivity activate = next(login("bdnew", "111111"), BdActivateActivity.class);
        set(activate, R.id.et_phone, PHONE);
        set(activate, R.id.et_password, "22222a");
        set(activate, R.id.et_comformpassword, "22222a");
        activate.findViewById(R.id.bt_activate).performClick();
        waitForToast("验证码不能为空");
        set(activate, R.id.et_code, "123456");
        activate.findViewById(R.id.bt_activate).performClick();
        waitForToast("密码只能为6位数字");
        set(activate, R.id.et_password, "222222");
        // Only et_password becomes 222222, while the confirm field still holds 22222a, so the
        // mismatch check is the one that fails.
        activate.findViewById(R.id.bt_activate).performClick();
        waitForToast("前后密码设置不一致");
    }

    /**
     * Replaces the text of the given EditText, letting each test read as a list of field values.
     */
    private static void set(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
