/*
 * Checks the driving statistics screens of both platforms against what the back end returns for
 * the same account. Each test fetches the daily list itself through the app's HTTP service and
 * formats each day as its date, a space, and the mileage with km. assertRows then expects the same
 * strings from the screen's five date and mileage views in order, with today last. The share flow
 * runs afterwards and must end in the given toast.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.home.BdDriverActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.home.DriverActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_bd_driving_get;
import com.quararia.mobile.perfecthttp.request.Req_h_driving_get;
import com.quararia.mobile.perfecthttp.response.Bd_driving_get;
import com.quararia.mobile.perfecthttp.response.H_driving_get;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Driving statistics; the five rows show the back end's daily sums, oldest first, ending today. */
public class DriverTest extends AppTest {
    /**
     * These arrays are parallel: index i pairs the date and mileage views of row i, from the
     * oldest at 0 to today at 4.
     */
    private static final int[] DATES = {R.id.tvdate0, R.id.tvdate1, R.id.tvdate2, R.id.tvdate3, R.id.tvdate4};
    private static final int[] MILES = {R.id.tvMil0, R.id.tvMil1, R.id.tvMil2, R.id.tvMil3, R.id.tvMil4};

    @Test
    public void bdDrivingShowsDailySumsAndShares() {
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        main.findViewById(R.id.ll_driver).performClick();
        BdDriverActivity driver = next(main, BdDriverActivity.class);
        Req_bd_driving_get req = new Req_bd_driving_get();
        req.setUsernum("bddemo");
        req.setPassword("654321");
        List<String> sums = new ArrayList<>();
        // This is a blocking call with the BD demo credentials; each returned day becomes one
        // expected row string, in the order the back end sends.
        for (Bd_driving_get.DirvingListBean day : ExPerfectHttp.createService(ExSwzService.class)
                .bd_driving_get(new Gson().toJson(req)).toBlocking().first().getDirvingList()) {
            sums.add(day.getDriveDate() + " " + day.getTotalMile() + "km");
        }
        assertRows(driver, sums);

        // The share is triggered after bt_eva, and waitForToast needs the toast text exactly,
        // platform name included.
        driver.findViewById(R.id.bt_eva).performClick();
        driver.findViewById(R.id.bt_share).performClick();
        waitForToast("WEIXIN_CIRCLE 分享取消了");
    }

    @Test
    public void hDrivingShowsDailySumsAndShares() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_driver).performClick();
        DriverActivity driver = next(main, DriverActivity.class);
        Req_h_driving_get req = new Req_h_driving_get();
        // The H request names the vehicle by object id and plate instead of by user credentials.
        req.setObjectId("1000001");
        req.setVehicleNum("京A12345");
        List<String> sums = new ArrayList<>();
        for (H_driving_get.DirvingListBean day : NewPerfectHttp.createService(NewSwzService.class)
                .h_driving_get(new Gson().toJson(req)).toBlocking().first().getDirvingList()) {
            sums.add(day.getDriveDate() + " " + day.getTotalMile() + "km");
        }
        assertRows(driver, sums);

        driver.findViewById(R.id.bt_eva).performClick();
        driver.findViewById(R.id.bt_share).performClick();
        waitForToast("WEIXIN_CIRCLE 分享取消了");
    }

    private static void assertRows(final Activity driver, List<String> sums) {
        final LineChartView chart = (LineChartView) driver.findViewById(R.id.chart);
        // The chart becomes visible once data arrives; its first line must then have five points,
        // one per row.
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals(5, chart.getLineChartData().getLines().get(0).getValues().size());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            rows.add(text(driver, DATES[i]) + " " + text(driver, MILES[i]));
        }
        // Comparing whole lists checks the count, the order and each date and mileage together.
        assertEquals(sums, rows);
        // The last row must be today in MM-dd form with mileage other than 0km.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")), text(driver, R.id.tvdate4));
        assertNotEquals("0km", text(driver, R.id.tvMil4));
    }
}
