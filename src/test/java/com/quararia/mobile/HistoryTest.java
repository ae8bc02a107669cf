/*
 * Tests the track history screens. For H accounts these are the replay of a segment on the map
 * with a seek bar, the day list of segments and the pull-up segment picker. For BD accounts it is
 * the day track. Expected data come from segments(), which asks the back end through the app's own
 * NewSwzService, so the UI is compared with the same reply the app receives. Drawn markers are
 * collected over the whole globe and compared with points passed through
 * BaseUtils.gpsTranstoBaidu. Tests that depend on timing or reply order hand RxJava TestSchedulers
 * and reset the hooks in finally.
 */
package com.quararia.mobile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.SeekBar;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.home.BdHistoryActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.home.HistoryDailyActivity;
import com.quararia.mobile.hplatform.home.HistoryShowActivity;
import com.quararia.mobile.hplatform.home.fragment.HistoryDialogFragment;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_h_location_history_daily;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily.LocationListBean;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily.LocationListBean.LocListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Track history (H replay, a day's segments, segment picker; BD day track). */
public class HistoryTest extends AppTest {
    /** Today's track, drawn from the H home tile; the time select lists the day's segments and a row replays that one. */
    @Test
    public void dayListRowReplaysThatSegment() {
        // openHistory has already waited for the start and end markers, so the drawn segment must
        // be today's first.
        HistoryShowActivity show = openHistory();
        assertShows(show, segments(LocalDate.now()).get(0));
        HistoryDailyActivity daily = openDayList(show);
        RecyclerView rows = (RecyclerView) daily.findViewById(R.id.rv_history);
        // The list's mileage must equal the sum of each segment's getTotalMile, written by plain
        // double concatenation: 1.5 and 2.0 give "3.5km".
        double km = 0;
        for (LocationListBean segment : segments(LocalDate.now()))
            km += segment.getTotalMile();
        assertEquals(km + "km", text(daily, R.id.tv_mileage));
        // Tapping the second row opens a new HistoryShowActivity that draws that segment.
        rows.getChildAt(1).performClick();
        assertShows(next(daily, HistoryShowActivity.class), segments(LocalDate.now()).get(1));
    }

    /** The day list's date picker opens on the day shown, today; the day picked is listed. */
    @Test
    public void dayPickerOpensOnTodayAndListsPickedDay() {
        HistoryDailyActivity daily = openDayList(openHistory());
        RecyclerView rows = (RecyclerView) daily.findViewById(R.id.rv_history);
        daily.findViewById(R.id.rl_selectdate).performClick();
        // rl_selectdate opens a DatePickerDialog, and the latest dialog shown is that picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker day = picker.getDatePicker();
        // DatePicker months start at zero, hence the +1 here and the -1 passed to updateDate.
        assertEquals(LocalDate.now(), LocalDate.of(day.getYear(), day.getMonth() + 1, day.getDayOfMonth()));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        day.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The day label changes first, then the rows must match yesterday's segments in count and
        // first start time.
        waitFor(() -> text(daily, R.id.tvday).equals(String.valueOf(yesterday.getDayOfMonth())));
        List<LocationListBean> segments = segments(yesterday);
        waitFor(() -> rows.getChildCount() == segments.size()
                && text(rows.getChildAt(0), R.id.tv_time).equals(segments.get(0).getStartTime()));
    }

    /** Stepped twice, the day list shows the last day even if the first reply comes last; a failed load says so. */
    @Test
    public void daySteppedTwiceListsLastDayAndFailureIsToasted() {
        HistoryDailyActivity daily = openDayList(openHistory());
        RecyclerView rows = (RecyclerView) daily.findViewById(R.id.rv_history);
        // Each IO scheduler lookup gets its own TestScheduler, so every request made after this
        // hook is held until the test triggers it, in the order the requests were made.
        List<TestScheduler> requests = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(s -> {
            TestScheduler request = new TestScheduler();
            requests.add(request);
            return request;
        });
        try {
            // Two taps ask for the day before today and then the day before that.
            daily.findViewById(R.id.tv_preday).performClick();
            daily.findViewById(R.id.tv_preday).performClick();
            // The second day's reply arrives first, the first day's after it.
            for (int i = requests.size() - 1; i >= 0; i--) {
                // Runs one request's held work, and the looper idle then delivers what it posted
                // to the main thread before the next reply is released.
                requests.get(i).triggerActions();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            RxJavaHooks.reset();
        }
        // With the replies released last request first, the screen must stay on two days back and
        // must not be overwritten by the late reply for yesterday.
        LocalDate shown = LocalDate.now().minusDays(2);
        assertEquals(String.valueOf(shown.getDayOfMonth()), text(daily, R.id.tvday));
        // Two days back holds a single segment in the back end's data.
        waitForRows(rows, 1);
        assertEquals(segments(shown).get(0).getStartTime(), text(rows.getChildAt(0), R.id.tv_time));

        // With the back end stopped, a third step back fails, and the failure must be shown as a
        // toast.
        backend.stop();
        daily.findViewById(R.id.tv_preday).performClick();
        waitForToast("网络错误，获取轨迹失败");
    }

    /** The pull handle opens the segment picker on today's segments; the one picked replaces the drawn track. */
    @Test
    public void segmentPickerReplacesTrack() {
        HistoryShowActivity show = openHistory();
        HistoryDialogFragment picker = openSegmentPicker(show);
        RecyclerView rows = (RecyclerView) picker.getView().findViewById(R.id.rv_history);
        // The picker opens on today's two segments.
        waitForRows(rows, 2);
        rows.getChildAt(1).performClick();
        // The picked segment is redrawn in the same HistoryShowActivity rather than in a new one.
        assertShows(show, segments(LocalDate.now()).get(1));
    }

    /** A day without a track, picked in the segment picker, lists nothing and 0 km. */
    @Test
    public void segmentPickerShowsNoMileageOnDayWithoutTrack() {
        HistoryDialogFragment picker = openSegmentPicker(openHistory());
        RecyclerView rows = (RecyclerView) picker.getView().findViewById(R.id.rv_history);
        waitForRows(rows, 2);
        picker.getView().findViewById(R.id.rl_selectdate).performClick();
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Three days back has no track in the back end's data, so the list empties and the mileage
        // is the double 0.0 written as "0.0km".
        LocalDate empty = LocalDate.now().minusDays(3);
        dates.getDatePicker().updateDate(empty.getYear(), empty.getMonthValue() - 1, empty.getDayOfMonth());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(rows, 0);
        assertEquals("0.0km", text(picker.getView(), R.id.tv_mileage));
    }

    /** Played from the start, the marker takes one point a tick and the last point ends the replay; so does playing from the bar's end. */
    @Test
    public void replayTakesOnePointATickAndEndsAtLastPoint() {
        HistoryShowActivity show = openHistory();
        SeekBar bar = (SeekBar) show.findViewById(R.id.seekBar);
        TestScheduler clock = new TestScheduler();
        // Replay ticks advance only when this clock does.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            show.findViewById(R.id.iv_start).performClick();
            // getMax is the point count minus one, so with 3 points the max is 2: ticks show
            // progress 0 and 1, and the third tick reaches the last point and ends the replay.
            for (int point = 0; point < bar.getMax(); point++) {
                // The first tick comes at once, then one every 1200 ms at speed level 1.
                clock.advanceTimeBy(point == 0 ? 0 : 1200, TimeUnit.MILLISECONDS);
                // Runs the main-thread work the tick posted before the bar is read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(point, bar.getProgress());
                assertEquals(View.GONE, show.findViewById(R.id.iv_start).getVisibility());
            }
            clock.advanceTimeBy(1200, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // Reaching the last point shows start again and resets the bar to 0.
            assertEquals(View.VISIBLE, show.findViewById(R.id.iv_start).getVisibility());
            assertEquals(0, bar.getProgress());

            // Starting from the bar's end, only the work due now is run, and that alone must end
            // the replay with start shown, the bar at 0 and stop hidden.
            bar.setProgress(bar.getMax());
            show.findViewById(R.id.iv_start).performClick();
            clock.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, show.findViewById(R.id.iv_start).getVisibility());
            assertEquals(0, bar.getProgress());
            assertEquals(View.GONE, show.findViewById(R.id.iv_stop).getVisibility());
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** A one-point segment is drawn (no line) and plays to its end each time start is pressed. */
    @Test
    public void onePointSegmentPlaysAgain() {
        // Logs in before starting the replay screen directly with its own extra.
        next(login("hdemo", "123456"), MainActivity.class);
        // A segment of one point, so the bar's max is 0 and no line can be drawn.
        LocationListBean segment = new Gson().fromJson("{\"locList\":[{\"lat\":39.9,\"lon\":116.4}]}", LocationListBean.class);
        HistoryShowActivity show = start(HistoryShowActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HistoryShowActivity.class).putExtra("locationlist", segment));
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            // Pressed twice, the second press must play again after the first replay ended, with
            // start shown again each time.
            for (int play = 0; play < 2; play++) {
                show.findViewById(R.id.iv_start).performClick();
                clock.triggerActions();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(View.VISIBLE, show.findViewById(R.id.iv_start).getVisibility());
            }
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** BD: the home tile draws today's track with its start and end. */
    @Test
    public void bdHistoryDrawsTodaysTrack() {
        // A BD account opens BdMainActivity, and its history tile opens BdHistoryActivity.
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        main.findViewById(R.id.ll_history).performClick();
        BdHistoryActivity history = next(main, BdHistoryActivity.class);
        waitFor(() -> text(history, R.id.tv_info).startsWith("起点:"));
        // LocalDate.toString gives the ISO form yyyy-MM-dd, which the toolbar and the start line
        // must both show.
        String today = LocalDate.now().toString();
        assertEquals(today, text(history, R.id.toolbar_timeselect));
        assertTrue(text(history, R.id.tv_info).startsWith("起点:" + today));
        // Two markers are drawn: the start and the end of today's track.
        assertEquals(2, markers((MapView) history.findViewById(R.id.bmapView)).size());
    }

    /**
     * Opens history from the H home tile and waits until both the start and end markers are drawn,
     * so today's first segment has loaded.
     */
    private HistoryShowActivity openHistory() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_history).performClick();
        HistoryShowActivity show = next(main, HistoryShowActivity.class);
        waitFor(() -> markers(show).size() == 2);
        return show;
    }

    /** Opens the day list from the toolbar date once it shows today's two segments. */
    private static HistoryDailyActivity openDayList(HistoryShowActivity show) {
        // The day list opens from the toolbar date, and waiting for two rows means today's two
        // segments are listed.
        show.findViewById(R.id.toolbar_timeselect).performClick();
        HistoryDailyActivity daily = next(show, HistoryDailyActivity.class);
        waitForRows((RecyclerView) daily.findViewById(R.id.rv_history), 2);
        return daily;
    }

    /**
     * The pull handle answers a raw ACTION_UP touch, not a click, so one is dispatched at (1,1),
     * and the dialog fragment tagged "HisDialog" is awaited because it appears later.
     */
    private static HistoryDialogFragment openSegmentPicker(HistoryShowActivity show) {
        long now = SystemClock.uptimeMillis();
        show.findViewById(R.id.fl_pull).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> show.getSupportFragmentManager().findFragmentByTag("HisDialog") != null);
        return (HistoryDialogFragment) show.getSupportFragmentManager().findFragmentByTag("HisDialog");
    }

    /** The bar spans the segment's points and the start and end markers sit on its ends. */
    private static void assertShows(HistoryShowActivity show, LocationListBean segment) {
        List<LocListBean> points = segment.getLocList();
        // The bar indexes the points from 0, so a segment of 5 points gives a max of 4.
        assertEquals(points.size() - 1, ((SeekBar) show.findViewById(R.id.seekBar)).getMax());
        List<Marker> markers = markers(show);
        assertEquals(2, markers.size());
        // This relies on the markers coming back with the start first and the end second.
        assertSame(points.get(0), markers.get(0).getPosition());
        assertSame(points.get(points.size() - 1), markers.get(1).getPosition());
    }

    private static void assertSame(LocListBean point, LatLng drawn) {
        // The stored GPS point is converted with the app's BaseUtils.gpsTranstoBaidu, so the drawn
        // marker must match the converted coordinates, not the raw ones, within 1e-9 degrees.
        LatLng expected = BaseUtils.gpsTranstoBaidu(point.getLat(), point.getLon());
        assertEquals(expected.latitude, drawn.latitude, 1e-9);
        assertEquals(expected.longitude, drawn.longitude, 1e-9);
    }

    /** A day's segments as the back end holds them, read through the app's own service. */
    private static List<LocationListBean> segments(LocalDate day) {
        // The date goes as an ISO string, the plate and object id are the demo car's, and the call
        // blocks on the first reply.
        Req_h_location_history_daily req = new Req_h_location_history_daily();
        req.setDate(day.toString());
        req.setVehicleNum("京A12345");
        req.setObjectId("1000001");
        return NewPerfectHttp.createService(NewSwzService.class)
                .h_location_history_daily(new Gson().toJson(req)).toBlocking().first().getLocationList();
    }

    private static List<Marker> markers(HistoryShowActivity show) {
        return markers((MapView) show.findViewById(R.id.mapview));
    }

    private static List<Marker> markers(MapView map) {
        // Corners at (-90,-180) and (90,180) cover the whole map, so every drawn marker is
        // returned.
        return map.getMap().getMarkersInBounds(new LatLngBounds.Builder()
                .include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build());
    }

    private static void waitForRows(RecyclerView rows, int count) {
        // Waits for exactly this many laid-out rows; more rows than expected keeps waiting.
        waitFor(() -> rows.getChildCount() == count);
    }
}
