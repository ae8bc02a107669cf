/*
 * Both tests drive the "发现" shop screen of one platform under Robolectric. Each logs in with a
 * demo account and puts the phone at a fixed position with location permission. It then waits for
 * a known shop row in the RecyclerView, stars that shop and checks the starred-list screen. The H
 * test also answers the screen's permission request by hand and checks the page intent a row
 * fires. It then stars an id the map service does not know, straight through NewSwzService, and
 * checks that id gets no row.
 */
package com.quararia.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.found.BdPoiMaintainActivity;
import com.quararia.mobile.bdplatform.found.BdStarPoiActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.found.PoiMaintainActivity;
import com.quararia.mobile.hplatform.found.StarPoiActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Repair shops near the phone, reached by the bottom navigation's "发现"; a starred shop is in the starred list. */
public class PoiTest extends AppTest {
    /** At first use the screen asks for location; once granted, the shops near the phone are listed. */
    @Test
    public void hShopsNearbyAreListedOpenTheirPageAndStarredOneIsInStarList() {
        // The H demo account; next receives the login screen and the class of the home screen
        // expected after it.
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        main.findViewById(R.id.navigation_found).performClick();
        // Under Robolectric the click only records an Intent, so the screen is built from that
        // Intent here, not through open. This keeps the controller, whose activity must be handed
        // the permission result; setup() takes it through create, start and resume.
        ActivityController<PoiMaintainActivity> screen = Robolectric.buildActivity(PoiMaintainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The permissions the screen asked for on first use are handed back unchanged, so the
        // result names exactly what was requested.
        String[] asked = shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions;
        // The fake position and the granted permissions are set before the result arrives, so both
        // are in place once the screen acts on the grant.
        phoneAt(39.9087, 116.3975);
        screen.get().onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs the tasks queued on the main looper, so work posted while handling the grant
        // happens before the polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        final PoiMaintainActivity poi = screen.get();
        final RecyclerView rv = poi.findViewById(R.id.rv);
        // The rows appear only after the list loads, so the test polls for the row by its title
        // instead of asserting at once.
        waitFor(() -> row(rv, R.id.tv_title, "东单摩托车维修部") != null);
        assertEquals("北京市东城区东长安街", text(poi, R.id.tv_address));
        // The count reads 1 before anything is starred here, so the account starts with one
        // starred shop.
        assertEquals("我的收藏(1)", text(poi, R.id.tv_allstar));
        View shop = row(rv, R.id.tv_title, "东单摩托车维修部");
        // ☆ marks a shop that is not starred; the BD test waits for ★ after starring.
        assertEquals("☆", text(shop, R.id.tv_star));

        shop.performClick();
        // Tapping a row starts a view intent rather than a screen of the app; its data is the map
        // service's detail page for the shop's id.
        Intent page = shadowOf(poi).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.amap.com/detail/B000A8ST01", page.getDataString());

        shop.findViewById(R.id.tv_star).performClick();
        // The toast text is the answer the star request gets back; the count then rises from 1 to
        // 2.
        waitForToast("收藏成功");
        assertEquals("我的收藏(2)", text(poi, R.id.tv_allstar));
        // A starred shop that the map service no longer knows is left out of the starred list.
        NewPerfectHttp.createService(NewSwzService.class).poi_post("{\"client_id\":\"1000001\",\"poi_id\":\"B000GONE\",\"star\":\"1\"}").toBlocking().first();
        // R.id.rl opens the starred list.
        poi.findViewById(R.id.rl).performClick();
        final RecyclerView starred = next(poi, StarPoiActivity.class).findViewById(R.id.rv);
        // The unknown id makes the starred screen show this failure toast.
        waitForToast("获取维修点信息失败");
        waitFor(() -> row(starred, R.id.tv_title, "东单摩托车维修部") != null && row(starred, R.id.tv_title, "建国门汽车维修中心") != null);
        // The server now holds three stars: the seeded one, 东单摩托车维修部 and B000GONE. Only the two
        // known shops get rows, so the adapter count is 2, not 3.
        assertEquals(2, starred.getAdapter().getItemCount());
    }

    @Test
    public void bdShopStarredIsInStarList() {
        // The BD demo account lands on BdMainActivity, not MainActivity.
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        // Position and permissions are set before the screen is opened, so this test passes no
        // permission result by hand.
        phoneAt(31.2367, 121.482);
        final BdPoiMaintainActivity poi = open(main, BdPoiMaintainActivity.class);
        final RecyclerView rv = poi.findViewById(R.id.rv);
        waitFor(() -> row(rv, R.id.tv_title, "福建中路摩托车维修") != null);
        row(rv, R.id.tv_title, "福建中路摩托车维修").findViewById(R.id.tv_star).performClick();
        waitForToast("收藏成功");
        // The mark flips to ★ only after the star answer arrives, so the test polls for it rather
        // than reading it once.
        waitFor(() -> "★".equals(text(row(rv, R.id.tv_title, "福建中路摩托车维修"), R.id.tv_star)));
        poi.findViewById(R.id.rl).performClick();
        final RecyclerView starred = next(poi, BdStarPoiActivity.class).findViewById(R.id.rv);
        // The starred list must show the shop starred just above.
        waitFor(() -> row(starred, R.id.tv_title, "福建中路摩托车维修") != null);
    }

    /** The phone's last known position, with location permission granted. */
    private static void phoneAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted at the application level, so any permission check
        // made by the screen passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Only the GPS provider gets a last known location; other providers are left unset.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Taps "发现" in the bottom navigation and starts the screen it opens. */
    private static <T extends Activity> T open(Activity main, Class<T> shops) {
        main.findViewById(R.id.navigation_found).performClick();
        // Unlike the H test, the started screen is taken as it is, without holding its controller.
        return next(main, shops);
    }
}
