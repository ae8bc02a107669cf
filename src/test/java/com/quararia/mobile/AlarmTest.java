/*
 * Drives the alarm screens of both platforms through the UI under Robolectric: each test logs in,
 * follows every started activity with next, and polls with waitFor until the back end's replies
 * have been handled on the main looper. Each test starts again from login, so the tests share
 * nothing but the alarm data the back end answers with. The helpers work on the view tree rather
 * than the adapters. labels collects the shown tree labels under ll_left in layout order, and
 * tapDay relies on that order to find a day inside its month, opening the month when needed.
 * touch, window and markerCount poke or read the map view directly.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.home.BdAlertActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.home.AlertActivity;
import com.quararia.mobile.hplatform.home.MapActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Alarms (month/day tree, a day's alarms, the alarms on the map). */
public class AlarmTest extends AppTest {
    /** H: today's alarms are listed; "all on the map" marks them, and tapping a marker shows its type and address. */
    @Test
    public void todaysAlarmsOnMapWithAddress() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_alert).performClick();
        AlertActivity alert = next(main, AlertActivity.class);
        // tv_time shows only month and day, for example 03-07 for 7 March, so the expected value
        // is built from the device clock with the same MM-dd pattern.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")), text(alert, R.id.tv_time));
        // Rows are read by child position, so the two alarm types below are checked in the
        // adapter's order, not just for presence.
        RecyclerView rows = waitForRows(alert, 2);
        assertEquals("超速报警", text(rows.getChildAt(0), R.id.tv_alarmtype));
        assertEquals("震动报警", text(rows.getChildAt(1), R.id.tv_alarmtype));

        // The map is ready only once both alarms have markers and one info window is open; that
        // window is the one the corner tap then closes.
        alert.findViewById(R.id.rl_allalarm).performClick();
        MapActivity map = next(alert, MapActivity.class);
        MapView view = (MapView) map.findViewById(R.id.bmapView);
        waitFor(() -> markerCount(view) == 2 && view.getMap().getAllInfoWindows().size() == 1);
        // A tap at the top-left corner is away from both markers; the assertion shows that a tap
        // on empty map closes the open info window.
        touch(view, 0, 0);
        assertTrue(view.getMap().getAllInfoWindows().isEmpty());
        // the first alarm's marker is at the centre of the map
        touch(view, view.getWidth() / 2, view.getHeight() / 2);
        waitFor(() -> view.getMap().getAllInfoWindows().size() == 1);
        // The window text has three labelled lines; the pattern fixes the time at 08:12:00 but
        // accepts any date and any non-blank address, so it holds on whatever day the test runs.
        assertTrue(window(view).matches("告警： +超速报警\n时间： +\\d{4}-\\d\\d-\\d\\d 08:12:00\n地址： +\\S+\n"));
    }

    /** BD: a day's alarm row's locate button opens the map on that alarm with its details. */
    @Test
    public void bdAlarmRowOpensMap() {
        // The same flow runs on the BD account; the second row is used so the test shows that the
        // locate button opens its own row's alarm, not the first one.
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        main.findViewById(R.id.ll_alert).performClick();
        BdAlertActivity alert = next(main, BdAlertActivity.class);
        RecyclerView rows = waitForRows(alert, 2);
        assertEquals("震动报警", text(rows.getChildAt(1), R.id.tv_alarmtype));
        // tv_location sits inside the row, so only that row's alarm reaches the map: one marker,
        // with its window already open and no tap needed.
        rows.getChildAt(1).findViewById(R.id.tv_location).performClick();
        MapView view = (MapView) next(alert, MapActivity.class).findViewById(R.id.bmapView);
        waitFor(() -> view.getMap().getAllInfoWindows().size() == 1);
        assertEquals(1, markerCount(view));
        assertTrue(window(view).startsWith("告警：   震动报警\n"));
    }

    /** The tree holds this month up to today and the five months before it in full; a day in it loads that day's alarms. */
    @Test
    public void treeMonthsAndDaysAreRight() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_alert).performClick();
        AlertActivity alert = next(main, AlertActivity.class);
        waitForRows(alert, 2);
        // Labels are split by their suffix: those ending in the month character are month headers
        // and all others are shown days; days of closed months are not shown, so days holds only
        // the open month's days.
        LocalDate today = LocalDate.now();
        List<String> months = new ArrayList<>();
        List<String> days = new ArrayList<>();
        for (TextView label : labels(alert)) {
            (label.getText().toString().endsWith("月") ? months : days).add(label.getText().toString());
        }
        List<String> expected = new ArrayList<>();
        // The six months run newest first, and minusMonths wraps across the year: on 15 March this
        // gives 3月, 2月, 1月, 12月, 11月, 10月.
        for (int i = 0; i <= 5; i++) {
            expected.add(today.minusMonths(i).getMonthValue() + "月");
        }
        assertEquals(expected, months);
        // Only the current month starts open, with its days running from today down to the 1st: on
        // the 15th there are 15 day labels, 15日 first and 1日 last.
        assertEquals(today.getDayOfMonth(), days.size());
        assertEquals(today.getDayOfMonth() + "日", days.get(0));
        assertEquals("1日", days.get(days.size() - 1));

        LocalDate oldest = today.minusMonths(5);
        // The oldest month is expected in full, so its last day is tapped; lengthOfMonth gives,
        // for example, 31 for October.
        tapDay(alert, oldest.withDayOfMonth(oldest.lengthOfMonth()));
        // The day number is appended unpadded, which is enough because a month's length is 28 to
        // 31 and so always has two digits.
        assertEquals(oldest.format(DateTimeFormatter.ofPattern("MM-")) + oldest.lengthOfMonth(), text(alert, R.id.tv_time));
        // Only the number of rows is awaited here; whether the row is an alarm or the empty row is
        // not checked.
        waitForRows(alert, 1);
        // the seeded power-cut alarm three days ago, tapped before today's answer is back
        LocalDate day = today.minusDays(3);
        tapDay(alert, today);
        tapDay(alert, day);
        // The year and date labels are read straight after the taps with no wait, so the screen
        // must set them from the last tap itself, before any reply.
        assertEquals(String.valueOf(day.getYear()), text(alert, R.id.tv_year));
        assertEquals(day.format(DateTimeFormatter.ofPattern("MM-dd")), text(alert, R.id.tv_time));
        RecyclerView rows = (RecyclerView) alert.findViewById(R.id.rv);
        // The wait ends only when the single row has the expected type, so a late reply for today
        // that left two rows or a different type keeps it waiting until waitFor fails.
        waitFor(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.tv_alarmtype).equals("断电报警"));
    }

    /** A day without alarms shows the empty row, even right after another day was tapped, and "all on the map" then opens nothing. */
    @Test
    public void dayWithoutAlarmsOpensNoMap() throws Exception {
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        main.findViewById(R.id.ll_alert).performClick();
        BdAlertActivity alert = next(main, BdAlertActivity.class);
        waitForRows(alert, 2);
        // Tapping today and then yesterday puts a request for today in flight before the empty day
        // is shown.
        tapDay(alert, LocalDate.now());
        tapDay(alert, LocalDate.now().minusDays(1));
        RecyclerView rows = waitForRows(alert, 1);
        // The sleep and the extra idle give a slower reply to the first tap time to arrive and be
        // handled, so the empty row is checked after it could have been replaced.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_empty).getVisibility());
        // With nothing to show, the tap on all alarms must leave the activity with no started
        // intent queued.
        alert.findViewById(R.id.rl_allalarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(alert).peekNextStartedActivity());
    }

    private static RecyclerView waitForRows(Activity alert, int count) {
        // Children are the row views attached to rv, not adapter items, so the count is what the
        // list currently shows.
        RecyclerView rows = (RecyclerView) alert.findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    /** Taps a day of the tree as a user does, opening its month first when it is closed. */
    private static void tapDay(Activity alert, LocalDate day) {
        // Month headers show the month number without the year; because the tree spans six months,
        // no two headers share a number.
        String month = day.getMonthValue() + "月";
        // There are at most two passes: the first looks for the day under its month, the month is
        // then clicked, and the second pass looks again before the test fails.
        for (int pass = 0; pass < 2; pass++) {
            boolean inMonth = false;
            for (TextView label : labels(alert)) {
                String text = label.getText().toString();
                if (text.endsWith("月")) {
                    // Labels come top to bottom, so reaching the next header after the wanted
                    // month means the day is not shown there, and the search stops.
                    if (inMonth) break;
                    inMonth = text.equals(month);
                } else if (inMonth && text.equals(day.getDayOfMonth() + "日")) {
                    click(label);
                    return;
                }
            }
            // This is reached only when the day was not found, so clicking the month header opens
            // it for the second pass.
            for (TextView label : labels(alert)) {
                if (label.getText().toString().equals(month)) click(label);
            }
        }
        fail("no " + day + " in the tree");
    }

    /** The tree's shown month and day labels, top to bottom. */
    private static List<TextView> labels(Activity alert) {
        List<TextView> out = new ArrayList<>();
        // Collection is depth first from ll_left, so the list follows the order of the layout.
        collect(alert.findViewById(R.id.ll_left), out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        // isShown is false when any ancestor is hidden, which is how the days of closed months are
        // left out.
        if (v.getId() == R.id.tv_value && v.isShown()) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void click(View label) {
        // Labels have no listener of their own, so the click walks up to the nearest ancestor that
        // has one.
        View v = label;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static void touch(MapView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP is dispatched at view coordinates x, y, with down time and event time
        // both set to now; the tests rely on the map acting on it as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String window(MapView view) {
        // This throws if no window is open, so callers wait for one first; the window's view is
        // cast as a single TextView.
        InfoWindow window = view.getMap().getAllInfoWindows().get(0);
        return ((TextView) window.getView()).getText().toString();
    }

    private static int markerCount(MapView view) {
        // Bounds from (-90, -180) to (90, 180) span the whole globe, so every marker on the map is
        // counted.
        return view.getMap().getMarkersInBounds(new LatLngBounds.Builder()
                .include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build()).size();
    }
}
