package com.quararia.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.BdObdActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.home.ObdActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * OBD live data from the account screen's "my car" row (shown only for a terminal with
 * OBD). The gauges read speed / 220, rpm / 8000 and the fuel-use scale of the screens.
 */
public class ObdTest extends AppTest {
    @Test
    public void hObdShowsReadingsAndGauges() {
        ObdActivity obd = next(openMyCar(account(login("hdemo", "123456"), MainActivity.class)), ObdActivity.class);
        watch(obd, "转速:1800");
        assertEquals("电压:12.6", text(obd, R.id.tv_voltage));
        assertEquals("8.2", text(obd, R.id.tv_oil));
        // speed 0 of 220, rpm 1800 of 8000, fuel 8.2: 1 - 8.2 / 20 * 0.66
        assertEquals(Arrays.asList("0%", "22%", "72%"), gauges(obd));
        // a poll that fails ends the watch, countdown too
        backend.stop();
        waitForToast("网络错误，实时监控结束");
        assertEquals("重新设置", text(obd, R.id.toolbar_count));
    }

    @Test
    public void bdObdShowsReadingsAndGauges() {
        BdObdActivity obd = next(openMyCar(account(login("bddemo", "654321"), BdMainActivity.class)), BdObdActivity.class);
        watch(obd, "转速:2000");
        assertEquals("7.9", text(obd, R.id.tv_oil));
        assertEquals(Arrays.asList("0%", "25%", "73%"), gauges(obd));
        // a failed poll ends the watch and says so
        backend.stop();
        waitForToast("获取OBD数据失败，实时监控结束");
        assertEquals("重新设置", text(obd, R.id.toolbar_count));
    }

    /** Taps the account tab's "my car" row once the terminal's functions show it. */
    private static Activity openMyCar(Activity main) {
        waitFor(() -> accountView(main).findViewById(R.id.rl_mylovecar).getVisibility() == View.VISIBLE);
        tap(main, R.id.rl_mylovecar);
        return main;
    }

    /** Confirms the watch dialog's default interval and waits for the first reading. */
    private static void watch(Activity obd, String rpm) {
        obd.findViewById(R.id.bt_comfirm).performClick();
        waitFor(() -> text(obd, R.id.tv_rpm).equals(rpm));
    }

    /** The percentages the gauges draw: speed, rpm, fuel. */
    private static List<String> gauges(Activity obd) {
        final List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.endsWith("%")) drawn.add(text);
            }
        };
        obd.findViewById(R.id.dv).draw(canvas);
        return drawn;
    }
}
