/*
 * Robolectric tests of the account tab for the H and BD logins, and of the BD client screens
 * reached from that tab. Each test logs in with a demo account, reaches the account view through
 * helpers inherited from AppTest, and checks the shown text against the backend's demo data. The
 * opens helper clicks a row and reads the next started intent from Robolectric's shadow, so it
 * checks which screen would start without running that screen. client and confirmPassword chain
 * the BD client screen and its password dialog ahead of the edit screens.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.BdObdActivity;
import com.quararia.mobile.bdplatform.account.BdCarInfoActivity;
import com.quararia.mobile.bdplatform.account.BdChangepwdActivity;
import com.quararia.mobile.bdplatform.account.BdClientActivity;
import com.quararia.mobile.bdplatform.account.BdSettingActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.account.AboutActivity;
import com.quararia.mobile.hplatform.account.AdviceActivity;
import com.quararia.mobile.hplatform.account.AgreementActivity;
import com.quararia.mobile.hplatform.account.BindPhoneActivity;
import com.quararia.mobile.hplatform.account.PayActivity;
import com.quararia.mobile.hplatform.account.PayRecordActivity;
import com.quararia.mobile.hplatform.account.QuestionActivity;
import com.quararia.mobile.hplatform.account.SettingActivity;
import com.quararia.mobile.hplatform.home.ObdActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab and the BD client info. */
public class AccountTest extends AppTest {
    @Test
    public void hAccountShowsCarAndOpensItsRows() {
        Activity main = account(login("hdemo", "123456"), MainActivity.class);
        // Waits until the header has been filled from the reply, so the fields and rows checked
        // afterwards belong to the loaded account.
        waitForText(accountView(main), R.id.tv_car_info, "京A12345 张三 1000001");
        // The expected date is built from LocalDate.now() in ISO form: a run on 2000-01-01 would
        // expect 服务期止 followed by 2000-06-29, which is 180 days later.
        assertEquals("服务期止" + LocalDate.now().plusDays(180), text(accountView(main), R.id.tv_service_time));
        opens(main, R.id.rl_setting, SettingActivity.class);
        opens(main, R.id.rl_about, AboutActivity.class);
        opens(main, R.id.rl_account, AgreementActivity.class);
        opens(main, R.id.rl_advice, AdviceActivity.class);
        opens(main, R.id.payrecord, PayRecordActivity.class);
        opens(main, R.id.rl_question, QuestionActivity.class);
        opens(main, R.id.rl_mylovecar, ObdActivity.class);
        // Version check is tapped rather than passed to opens because its only result shown here
        // is a toast, not a started screen.
        tap(main, R.id.rl_versioncheck);
        waitForToast("已是最新版本");
    }

    @Test
    public void bdAccountShowsCarAndOpensItsRows() {
        // Same checks for the BD demo account. Its service end is 120 days out, and its row set
        // differs, for example tv_pay opening PayActivity.
        Activity main = account(login("bddemo", "654321"), BdMainActivity.class);
        waitForText(accountView(main), R.id.tv_car_info, "京D88888 周明 860000000000101");
        assertEquals("服务期止" + LocalDate.now().plusDays(120), text(accountView(main), R.id.tv_service_time));
        opens(main, R.id.rl_setting, BdSettingActivity.class);
        opens(main, R.id.rl_about, AboutActivity.class);
        opens(main, R.id.rl_account, AgreementActivity.class);
        // On this screen the client entry is the iv_client view; the tests below cover the screen
        // it opens in detail.
        opens(main, R.id.iv_client, BdClientActivity.class);
        opens(main, R.id.tv_pay, PayActivity.class);
        opens(main, R.id.rl_mylovecar, BdObdActivity.class);
        tap(main, R.id.rl_versioncheck);
        waitForToast("已是最新版本");
    }

    @Test
    public void bdClientShowsOwnerAndCarInfo() {
        Activity main = account(login("bddemo", "654321"), BdMainActivity.class);
        BdClientActivity client = client(main);
        // client() has already waited for the plate to load, so the remaining fields are read at
        // once without polling.
        assertEquals("周明", text(client, R.id.tv_name));
        assertEquals("860000000000101", text(client, R.id.tv_sim));
        assertEquals("已绑定", text(client, R.id.isbind));
        assertEquals("13800138000", text(client, R.id.tv_phone));
        // The car row leads to a second screen whose brand, type, colour and plate come from the
        // same account data.
        client.findViewById(R.id.fl_car).performClick();
        BdCarInfoActivity car = next(client, BdCarInfoActivity.class);
        assertEquals("大众", text(car, R.id.tv_brand));
        assertEquals("汽车", text(car, R.id.tv_type));
        assertEquals("白色", text(car, R.id.tv_color));
        assertEquals("京D88888", text(car, R.id.tv_carnum));
    }

    @Test
    public void bdChangedPasswordIsWhatTheHomeAndTheNextLoginUse() {
        Activity main = account(login("bddemo", "654321"), BdMainActivity.class);
        BdClientActivity client = client(main);
        client.findViewById(R.id.fl_changepassword).performClick();
        // The change screen opens only after the client screen's password dialog takes the current
        // password.
        BdChangepwdActivity change = next(confirmPassword(client, "654321"), BdChangepwdActivity.class);
        ((EditText) change.findViewById(R.id.et_password)).setText("112233");
        ((EditText) change.findViewById(R.id.et_comfirmpwd)).setText("112233");
        change.findViewById(R.id.bt_save).performClick();
        waitForToast("密码修改成功");
        // isFinishing shows that the change screen closed itself after a successful save.
        assertTrue(change.isFinishing());
        // Back on the home, arming goes through with the new password.
        main.findViewById(R.id.navigation_home).performClick();
        View home = home((BdMainActivity) main);
        // Waiting for 未设防 first makes sure the home has loaded before the command is sent, so the
        // later 已设防 can only come from that send.
        waitForText(home, R.id.tv_guardstatus, "未设防");
        home.findViewById(R.id.fl_sendcommand).performClick();
        waitForText(home, R.id.tv_guardstatus, "已设防");
        // Logging in with the new password must reach the BD main screen, which shows the backend
        // kept the change.
        next(login("bddemo", "112233"), BdMainActivity.class);
    }

    @Test
    public void bdBoundPhoneIsWhatReopeningShows() {
        Activity main = account(login("bddemo", "654321"), BdMainActivity.class);
        BdClientActivity client = client(main);
        client.findViewById(R.id.rl_phone).performClick();
        BindPhoneActivity bind = next(confirmPassword(client, "654321"), BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13912345678");
        bind.findViewById(R.id.tv_sendcode).performClick();
        // The test takes the six-digit code from the line the backend writes to its log for this
        // number.
        final Pattern sms = Pattern.compile("SMS code for 13912345678: (\\d{6})");
        // Polls because the send request completes asynchronously, so the log line may not exist
        // yet right after the click.
        waitFor(() -> sms.matcher(backendLog()).find());
        // The log is read again so the matcher runs over text that holds the line; find() must
        // succeed before group(1) can be read.
        Matcher code = sms.matcher(backendLog());
        code.find();
        ((EditText) bind.findViewById(R.id.et_code)).setText(code.group(1));
        bind.findViewById(R.id.bt_bind).performClick();
        waitForToast("手机绑定成功");
        assertTrue(bind.isFinishing());
        // Calling client(main) opens the client screen afresh, so the phone checked here is the
        // one reloaded after binding.
        assertEquals("13912345678", text(client(main), R.id.tv_phone));
    }

    /**
     * Each call consumes one started intent from the shadow, so a click must come right before its
     * check. A row that starts nothing leaves the intent null, and the test then fails on
     * getComponent.
     */
    private static void opens(Activity main, int row, Class<? extends Activity> screen) {
        final View view = accountView(main).findViewById(row);
        // Rows can stay hidden until the account data arrives, so the click waits for visibility
        // first.
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        view.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static BdClientActivity client(Activity main) {
        // Opens the BD client screen and waits until its plate shows, so callers always get a
        // loaded screen.
        tap(main, R.id.iv_client);
        BdClientActivity client = next(main, BdClientActivity.class);
        waitForText(client, R.id.tv_carnum, "京D88888");
        return client;
    }

    /** Types the login password into the dialog the client screen asks it in. */
    private static Activity confirmPassword(Activity client, String password) {
        ((EditText) client.findViewById(R.id.et_password)).setText(password);
        // Returns the same activity so the caller can read the screen that this confirmation
        // starts from it with next().
        client.findViewById(R.id.bt_comfirm).performClick();
        return client;
    }
}
