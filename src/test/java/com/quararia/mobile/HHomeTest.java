/*
 * Drives the H platform's home tab and location screen through the app's own activities. The tests
 * log in with demo or group accounts and read the car's live fields. They also arm the car,
 * correct its mileage, switch cars and check the map marker. Views are clicked by id through the
 * local tap, or by visible text through pick and tapRow. Two tests hand RxJava a TestScheduler for
 * the computation scheduler and reset the hooks in finally, so later tests get the default
 * schedulers.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.SelectCarActivity;
import com.quararia.mobile.hplatform.home.LocationActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_H_client_control;

import org.junit.Test;

import java.util.ArrayList;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** H home and H live location. */
public class HHomeTest extends AppTest {
    /**
     * The address text the demo car's position resolves to; the home tab and the location screen
     * must both show exactly this.
     */
    private static final String ADDRESS = "北京市东城区东长安街";

    /**
     * Arming from the send-command tile moves the guard status from unarmed to armed, and the
     * button label moves from the arm command to the disarm command, so the label offers the
     * reverse of the current state.
     */
    @Test
    public void homeShowsLiveStateAndArmChangesIt() {
        // This single-car account goes straight to MainActivity, and home(...) is its home tab's
        // view.
        View home = home(next(login("hdemo", "123456"), MainActivity.class));
        assertEquals("京A12345", text(home, R.id.tv_carnum));
        waitForText(home, R.id.tv_mileage, "12345.6km");
        // Plate and voltage are read without waiting, so they must already be filled by the time
        // the mileage appears.
        assertEquals("12.6V", text(home, R.id.tv_voltage));
        waitForText(home, R.id.tv_address, ADDRESS);
        waitForText(home, R.id.tv_guardstatus, "未设防");
        assertEquals("设防", text(home, R.id.tv_cmdstate));

        // tap asserts the tile is enabled first, so the arm command is only sent when the control
        // is usable.
        tap(home.findViewById(R.id.fl_sendcommand));
        waitForText(home, R.id.tv_guardstatus, "已设防");
        assertEquals("解防", text(home, R.id.tv_cmdstate));
    }

    /** A command still waiting when the home tab is left times out once the tab is back, as the guard never changed. */
    @Test
    public void waitingArmTimesOutAfterTabSwitch() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        View home = home(main);
        waitForText(home, R.id.tv_guardstatus, "未设防");
        // Every computation-scheduler lookup returns this one clock, so work the app schedules
        // there runs only when the test moves it.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            tap(home.findViewById(R.id.fl_sendcommand));
            // Right after the tap and before any reply, the status shows the in-progress arming
            // text.
            assertEquals("设防中", text(home, R.id.tv_guardstatus));
            // another phone disarms the car, so the guard is back to what the command started from
            waitFor(() -> backendLog().contains("SETALARMON"));
            Req_H_client_control disarm = new Req_H_client_control();
            disarm.setCarNo("京A12345");
            disarm.setCode("SETALARMOFF");
            // Sent through the app's own service and blocked on with first(), so the disarm has
            // finished before the test goes on.
            NewPerfectHttp.createService(NewSwzService.class).h_client_control(new Gson().toJson(disarm)).toBlocking().first();
            // The inherited helper gets the activity, this clock and the condition that counts as
            // done: the send-command tile enabled again.
            outwaitCommandAfterTabSwitch(main, clock, () -> home.findViewById(R.id.fl_sendcommand).isEnabled());
        } finally {
            // Restores the default schedulers even when an assertion above failed.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void mileageCorrectionIsWhatTheNextReadReturns() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        waitForText(home(main), R.id.tv_mileage, "12345.6km");
        // Tapping the mileage opens the correction input, which is looked up on the activity
        // rather than on the home view.
        tap(home(main).findViewById(R.id.tv_mileage));
        EditText mileage = (EditText) main.findViewById(R.id.et_milleage);
        // The field is prefilled with the whole-number part: 12345.6km shows as 12345.
        assertEquals("12345", mileage.getText().toString());
        mileage.setText("20000");
        tap(main.findViewById(R.id.ll_comfirm));
        waitForToast("里程修正成功");
        // A fresh MainActivity reads the mileage again from the back end, and the corrected value
        // comes back with one decimal: 20000 shows as 20000.0km.
        waitForText(home(start(MainActivity.class)), R.id.tv_mileage, "20000.0km");
    }

    @Test
    public void groupAccountSwitchesCarFromHome() {
        // A group account lands on car selection instead of the home tab.
        SelectCarActivity select = next(login("hgroup", "888888"), SelectCarActivity.class);
        MainActivity main = next(pick(select, "一车队", "京B20001"), MainActivity.class);
        waitForText(home(main), R.id.tv_mileage, "5300.2km");
        // The tv_swz view on the home tab leads back to SelectCarActivity, where a second car of
        // the same group is picked.
        tap(home(main).findViewById(R.id.tv_swz));
        select = next(main, SelectCarActivity.class);
        View home = home(next(pick(select, "一车队", "京B20002"), MainActivity.class));
        // Plate, mileage and guard status must all be the second car's, not left over from the
        // first.
        assertEquals("京B20002", text(home, R.id.tv_carnum));
        waitForText(home, R.id.tv_mileage, "20110.0km");
        waitForText(home, R.id.tv_guardstatus, "已设防");
    }

    @Test
    public void offlineCarIsShownOfflineAndCannotBeArmed() {
        SelectCarActivity select = next(login("hgroup", "888888"), SelectCarActivity.class);
        View home = home(next(pick(select, "二车队", "京C30001"), MainActivity.class));
        waitForText(home, R.id.tv_controlinfo, "设备离线");
        waitForText(home, R.id.tv_guardstatus, "离线");
        // The tile is checked with isEnabled directly, because the local tap would fail its own
        // assertion on a disabled view.
        assertFalse(home.findViewById(R.id.fl_sendcommand).isEnabled());
    }

    @Test
    public void locationTileShowsMarkerAndAddress() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        tap(home(main).findViewById(R.id.ll_location));
        LocationActivity location = next(main, LocationActivity.class);
        waitForText(location.getWindow().getDecorView(), R.id.tv_address, ADDRESS);
        // WGS-84 39.9000,116.4000 is about 39.9074,116.4127 on Baidu's map.
        LatLngBounds near = new LatLngBounds.Builder().include(new LatLng(39.905, 116.410)).include(new LatLng(39.910, 116.415)).build();
        // The box spans latitude 39.905 to 39.910 and longitude 116.410 to 116.415 around the
        // converted point, so exactly one marker must be drawn there.
        assertEquals(1, ((MapView) location.findViewById(R.id.bmapView)).getMap().getMarkersInBounds(near).size());
    }

    /**
     * performClick runs the listener whatever the enabled flag says, so this assertion is what
     * makes a tap on a disabled control fail the test.
     */
    private static void tap(View view) {
        assertTrue("tapped a disabled view", view.isEnabled());
        view.performClick();
    }

    /** Opens the group and taps the car in SelectCarActivity's tree. */
    private static Activity pick(Activity select, String group, String car) {
        tapRow(select, group);
        tapRow(select, car);
        return select;
    }

    /**
     * Finds the single view whose text contains the label, then climbs to the nearest ancestor
     * with a click listener, because the row container handles the click rather than the text
     * view.
     */
    private static void tapRow(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The label is the failure message, so a missing or duplicated row names the text it was
        // looking for.
        assertEquals(label, 1, found.size());
        View row = found.get(0);
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
    }
}
