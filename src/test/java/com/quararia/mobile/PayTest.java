/*
 * Buys a package on H and BD accounts where the payment services answer unpaid, and checks what
 * follows. On the H account this is a failure toast, the contract page and the unpaid order in the
 * pay record. On the BD account, paying through the second provider restarts PayActivity with its
 * extras. pick waits for the package list to load and clicks a package by name.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.account.EContractActivity;
import com.quararia.mobile.hplatform.account.PayActivity;
import com.quararia.mobile.hplatform.account.PayRecordActivity;
import com.quararia.mobile.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a package, pay (the payment services answer unpaid), the order in the pay record. */
public class PayTest extends AppTest {
    @Test
    public void hAlipayLeavesAnUnpaidOrderInThePayRecord() {
        Activity main = account(login("hdemo", "123456"), MainActivity.class);
        // Waits for the car info on the account tab before the pay screen is opened.
        waitForText(accountView(main), R.id.tv_car_info, "京A12345 张三 1000001");
        tap(main, R.id.tv_pay);
        PayActivity pay = next(main, PayActivity.class);
        waitForText(pay, R.id.tv_carnum, "京A12345");
        pick(pay, "尊享套餐");
        // bt_pay is pressed first, then the payment method row.
        pay.findViewById(R.id.bt_pay).performClick();
        pay.findViewById(R.id.rl_alipay).performClick();
        waitForToast("支付失败");
        pay.findViewById(R.id.tv_contact).performClick();
        assertTrue(text(next(pay, EContractActivity.class), R.id.tv_content).startsWith("电子服务合同"));
        // Finishing the pay screen leaves main on top, and the pay record is opened from there.
        pay.finish();

        tap(main, R.id.payrecord);
        final ListView list = (ListView) next(main, PayRecordActivity.class).findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one order, the one just made, carrying the package name, the price ￥300.00 and
        // the unpaid status.
        assertEquals(1, list.getAdapter().getCount());
        String order = list.getAdapter().getItem(0).toString();
        assertTrue(order, order.contains("尊享套餐") && order.contains("￥300.00") && order.contains("未支付"));
    }

    @Test
    public void bdWechatPayUnpaidRestartsPayKeepingItsExtras() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers the provider's package with the shadow package manager, so the app finds it
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity main = account(login("bddemo", "654321"), BdMainActivity.class);
        tap(main, R.id.tv_pay);
        PayActivity pay = next(main, PayActivity.class);
        waitForText(pay, R.id.tv_carnum, "京D88888");
        pick(pay, "北斗年费");
        pay.findViewById(R.id.bt_pay).performClick();
        pay.findViewById(R.id.rl_wechat).performClick();
        // The payment result goes through WXPayEntryActivity, which then starts a new PayActivity.
        next(pay, WXPayEntryActivity.class);
        PayActivity again = next(pay, PayActivity.class);
        waitForToast("支付失败");
        // The old pay screen is finishing, while the new one keeps the "plam" extra and loads the
        // same car again.
        assertTrue(pay.isFinishing());
        assertEquals("BD", again.getIntent().getStringExtra("plam"));
        waitForText(again, R.id.tv_carnum, "京D88888");
        // The back end records the order at 98.00 as unpaid.
        assertTrue(backendLog().contains("北斗年费 98.00 未支付"));
    }

    /** Waits for the packages and taps the one of this name. */
    private static void pick(Activity pay, String name) {
        RecyclerView list = (RecyclerView) pay.findViewById(R.id.rv);
        // Packages arrive later, so the row is awaited by name before it is clicked.
        waitFor(() -> row(list, R.id.tv_name, name) != null);
        row(list, R.id.tv_name, name).performClick();
    }
}
