/*
 * Checks fence editing on both platforms and that the changes persist in the back end: each test
 * edits a screen opened through open, then opens a fresh instance from the same home tile and
 * reads what it loads. H fences are a list of named areas that can be added, deleted, and bound or
 * unbound by tapping a row. BD has one fence with a radius seekbar, a centre found by search, and
 * an on/off switch. Rows are found with row, which lays rv out at a fixed size so its children
 * exist, and the map position is read from the map's current target through centre.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.home.BdFenceActivity;
import com.quararia.mobile.customview.SwitchButton;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.home.HFenceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Fences, opened from the home tile; what the back end holds is what reopening shows. */
public class FenceTest extends AppTest {
    @Test
    public void hAreaAddedDeletedAndBoundIsWhatReopeningShows() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        final HFenceActivity fences = open(main, HFenceActivity.class);
        final RecyclerView rv = fences.findViewById(R.id.rv);
        // tv_area_name shows the area name with a fixed prefix, so the name typed below is looked
        // up as 区域学校.
        waitFor(() -> row(rv, R.id.tv_area_name, "区域公司") != null);
        ((EditText) fences.findViewById(R.id.et_area_name)).setText("学校");
        ((EditText) fences.findViewById(R.id.et_radius)).setText("200");
        // The new row appears only once the back end has accepted the add, so the wait covers the
        // round trip.
        fences.findViewById(R.id.bt_add).performClick();
        waitFor(() -> row(rv, R.id.tv_area_name, "区域学校") != null);
        row(rv, R.id.tv_area_name, "区域公司").findViewById(R.id.ll_delete).performClick();
        waitFor(() -> row(rv, R.id.tv_area_name, "区域公司") == null);
        // Tapping a row that is not bound binds it, and the toast confirms the back end's answer.
        row(rv, R.id.tv_area_name, "区域学校").performClick();
        waitForToast("绑定成功");

        final HFenceActivity again = open(main, HFenceActivity.class);
        final RecyclerView list = again.findViewById(R.id.rv);
        // Waits for the adapter as well, because rows cannot be looked up before the list has one.
        waitFor(() -> text(again, R.id.tv_bind).startsWith("已绑定：区域学校") && list.getAdapter() != null);
        // The area that started out bound is still listed, and the deleted one is gone.
        assertNotNull(row(list, R.id.tv_area_name, "区域小区"));
        assertNull(row(list, R.id.tv_area_name, "区域公司"));
    }

    @Test
    public void tappingTheBoundAreaUnbindsIt() {
        MainActivity main = next(login("hdemo", "123456"), MainActivity.class);
        final HFenceActivity fences = open(main, HFenceActivity.class);
        final RecyclerView rv = fences.findViewById(R.id.rv);
        // Starts from the area already bound, and tapping its row unbinds it.
        waitFor(() -> text(fences, R.id.tv_bind).startsWith("已绑定：区域小区") && row(rv, R.id.tv_area_name, "区域小区") != null);
        row(rv, R.id.tv_area_name, "区域小区").performClick();
        waitForToast("解绑成功");
        final HFenceActivity again = open(main, HFenceActivity.class);
        waitFor(() -> text(again, R.id.tv_bind).startsWith("未绑定"));
    }

    @Test
    public void bdFenceMovedResizedAndSwitchedOffIsWhatReopeningShows() {
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        final BdFenceActivity fence = open(main, BdFenceActivity.class);
        final SwitchButton on = fence.findViewById(R.id.myswitch);
        waitFor(() -> "800米".equals(text(fence, R.id.tv_radius)) && on.isChecked());
        ((SeekBar) fence.findViewById(R.id.seekbar)).setProgress(11);
        assertEquals("1200米", text(fence, R.id.tv_radius));
        ((EditText) fence.findViewById(R.id.city_search)).setText("北京市");
        ((EditText) fence.findViewById(R.id.add_search)).setText("国贸");
        fence.findViewById(R.id.button_search).performClick();
        // The search result is awaited through the map centre's longitude.
        waitFor(() -> centre(fence).longitude == 116.466382);
        // Commit saves with the switch on; toggling the switch afterwards saves again with it off,
        // and reopening must show the radius, the centre and the off state.
        fence.findViewById(R.id.tv_commit).performClick();
        waitForToast("围栏已开启");
        on.performClick();
        waitForToast("围栏已保存(未开启)");

        final BdFenceActivity again = open(main, BdFenceActivity.class);
        waitFor(() -> "1200米".equals(text(again, R.id.tv_radius)));
        assertFalse(((SwitchButton) again.findViewById(R.id.myswitch)).isChecked());
        // The saved centre must come back unchanged, within 1e-9 degrees.
        assertEquals(39.914937, centre(again).latitude, 1e-9);
        assertEquals(116.466382, centre(again).longitude, 1e-9);
    }

    /** With no fence the screen opens on the car; reset goes back there and commit saves a new fence switched on. */
    @Test
    public void deletedBdFenceReopensEmptyAndANewOneIsSavedOnAtTheCar() {
        BdMainActivity main = next(login("bddemo", "654321"), BdMainActivity.class);
        final BdFenceActivity fence = open(main, BdFenceActivity.class);
        waitFor(() -> "800米".equals(text(fence, R.id.tv_radius)));
        fence.findViewById(R.id.iv_delete).performClick();
        // Deleting is confirmed, and the screen then reports that no fence exists.
        waitForToast("围栏已删除");
        waitForToast("尚未设置围栏");
        // Clearing the toasts makes sure the reopened screen's own notice is what the next wait
        // sees.
        ShadowToast.reset();

        final BdFenceActivity again = open(main, BdFenceActivity.class);
        waitForToast("尚未设置围栏");
        // With no fence, the map opens on the car at longitude 116.404.
        waitFor(() -> centre(again).longitude == 116.404);
        ((EditText) again.findViewById(R.id.city_search)).setText("北京市");
        ((EditText) again.findViewById(R.id.add_search)).setText("国贸");
        again.findViewById(R.id.button_search).performClick();
        waitFor(() -> centre(again).longitude == 116.466382);
        // Reset moves the centre from the searched place back to the car.
        again.findViewById(R.id.bt_reset).performClick();
        waitFor(() -> centre(again).longitude == 116.404);
        again.findViewById(R.id.tv_commit).performClick();
        waitForToast("围栏已开启");
        waitFor(() -> ((SwitchButton) again.findViewById(R.id.myswitch)).isChecked());
        // Commit on a new fence switches it on with a 500 m radius.
        assertEquals("500米", text(again, R.id.tv_radius));
    }

    /** Taps the home tile and starts the fence screen it opens. */
    private static <T extends Activity> T open(Activity main, Class<T> fences) {
        // ll_eletric is the fence tile on both home screens.
        main.findViewById(R.id.ll_eletric).performClick();
        return next(main, fences);
    }

    private static LatLng centre(Activity fence) {
        // The centre is the map status target, where the map is looking, not the position of a
        // marker.
        return ((MapView) fence.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
    }
}
