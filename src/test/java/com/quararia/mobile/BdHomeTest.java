/*
 * Checks the BD home tab and the BD location screen end to end: each test logs in as the BD demo
 * user, waits with waitForText for back-end values to reach the home fragment, and drives it
 * through the local tap, which refuses disabled views. One test swaps RxJava's computation
 * scheduler for a TestScheduler so that the home's command wait can be run out without real time
 * passing. It resets the hooks in finally, so later tests get the normal scheduler. Some steps
 * also call the back end directly through the app's HTTP service to change its state behind the
 * screen.
 */
package com.quararia.mobile;

import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.home.BdLocationActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_Bd_client_control;

import org.junit.Test;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BD home and BD live location. */
public class BdHomeTest extends AppTest {
    /**
     * The location screen shows this address followed by an extra suffix, so the string is shared
     * by both checks.
     */
    private static final String ADDRESS = "北京市东城区东长安街";

    @Test
    public void homeShowsLiveStateAndArmChangesIt() {
        View home = home(next(login("bddemo", "654321"), BdMainActivity.class));
        assertEquals("京D88888", text(home, R.id.tv_carnum));
        // Mileage is awaited first; voltage is then read without waiting, so it is expected to be
        // filled in by then.
        waitForText(home, R.id.tv_mileage, "8600.5km");
        assertEquals("12.4V", text(home, R.id.tv_voltage));
        waitForText(home, R.id.tv_address, ADDRESS);
        waitForText(home, R.id.tv_guardstatus, "未设防");
        assertEquals("设防", text(home, R.id.tv_cmdstate));

        // From the unarmed state a command arms the car, and the button label switches to the
        // opposite command.
        tap(home.findViewById(R.id.fl_sendcommand));
        waitForText(home, R.id.tv_guardstatus, "已设防");
        assertEquals("解防", text(home, R.id.tv_cmdstate));
    }

    /** A command still waiting when home is hidden and shown again times out there and frees the button. */
    @Test
    public void commandWaitTimesOutAfterHideAndShow() {
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        View home = home(main);
        waitForText(home, R.id.tv_guardstatus, "未设防");
        // The clock is installed only after login and the first load, so from here on
        // computation-scheduled timers move only when advanceTimeBy is called.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            tap(home.findViewById(R.id.fl_sendcommand));
            // the arming is undone at once, so the guard code the home waits on never changes
            waitFor(() -> backendLog().contains("/bd-api/bd/client/control"));
            Req_Bd_client_control req = new Req_Bd_client_control();
            req.setUsernum("bddemo");
            req.setPassword("654321");
            req.setCode("S13");
            // The app's own service is called outside the UI, blocking until the reply, with
            // control code S13 and the demo credentials.
            ExPerfectHttp.createService(ExSwzService.class).bd_client_control(new Gson().toJson(req)).toBlocking().first();
            // The condition holds only when the button is enabled again while the guard state is
            // still unarmed, so the wait must have ended by timeout, not by a change of state.
            outwaitCommandAfterTabSwitch(main, clock, () -> home.findViewById(R.id.fl_sendcommand).isEnabled()
                    && "未设防".equals(text(home, R.id.tv_guardstatus)));
        } finally {
            // RxJavaHooks are static, so they are reset even when the test fails.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void mileageCorrectionIsWhatTheNextReadReturns() {
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        waitForText(home(main), R.id.tv_mileage, "8600.5km");
        // The correction field opens prefilled with the whole kilometres, 8600 for 8600.5km; the
        // saved 9000 must then show in a freshly started main screen as 9000.0km.
        tap(home(main).findViewById(R.id.tv_mileage));
        EditText mileage = (EditText) main.findViewById(R.id.et_milleage);
        assertEquals("8600", mileage.getText().toString());
        mileage.setText("9000");
        tap(main.findViewById(R.id.ll_comfirm));
        waitForToast("里程修正成功");
        waitForText(home(start(BdMainActivity.class)), R.id.tv_mileage, "9000.0km");
    }

    @Test
    public void locationTileShowsMarkerAndAddress() {
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        tap(home(main).findViewById(R.id.ll_location));
        BdLocationActivity location = next(main, BdLocationActivity.class);
        waitForText(location.getWindow().getDecorView(), R.id.tv_address, ADDRESS + " 天安门附近14米");
        LatLngBounds near = new LatLngBounds.Builder().include(new LatLng(39.914, 116.403)).include(new LatLng(39.916, 116.405)).build();
        assertEquals(1, ((MapView) location.findViewById(R.id.bmapView)).getMap().getMarkersInBounds(near).size());
    }

    private static void tap(View view) {
        // Fails with a message instead of clicking, so a button still locked by a pending command
        // is reported as such.
        assertTrue("tapped a disabled view", view.isEnabled());
        view.performClick();
    }
}
