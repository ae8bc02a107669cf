/*
 * Tests remote control on both platforms. openControl waits for the home tile to get its click
 * listener, and the list screen is then started with next. send finds a command row by name, taps
 * its send button, types the password into the confirm dialog and confirms. waitForResult then
 * polls that row's state text until it starts with the success text and today's date. row searches
 * rv's attached children inside waitFor, so it also waits for the list to fill.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.bdplatform.home.BdControlActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.home.ControlActivity;
import com.quararia.mobile.hplatform.home.ObdActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Remote control from the home tile ll_control. */
public class ControlTest extends AppTest {

    @Test
    public void hCommandIsSentAndItsResultReRead() {
        ControlActivity control = next(openControl(next(login("hdemo", "123456"), MainActivity.class)), ControlActivity.class);
        send(control, "立即定位", "123456");
        // The H list holds two commands, and the one sent must come back from the back end as a
        // success with today's yyyy-MM-dd date.
        assertEquals(2, ((RecyclerView) control.findViewById(R.id.rv)).getAdapter().getItemCount());
        waitForResult(control, "立即定位", "执行成功 " + today());
    }

    @Test
    public void hWrongPasswordSendsNothing() {
        ControlActivity control = next(openControl(next(login("hdemo", "123456"), MainActivity.class)), ControlActivity.class);
        // A wrong password only raises a toast; the send button stays enabled, so no command is
        // left pending.
        send(control, "立即定位", "000000");
        waitForToast("密码错误");
        assertTrue(row(control, "立即定位").findViewById(R.id.bt_send).isEnabled());
    }

    @Test
    public void hObdRowOpensObd() {
        ControlActivity control = next(openControl(next(login("hdemo", "123456"), MainActivity.class)), ControlActivity.class);
        // The OBD row's button opens ObdActivity instead of the password dialog; next fails if any
        // other screen is started.
        row(control, "OBD数据").findViewById(R.id.bt_send).performClick();
        next(control, ObdActivity.class);
    }

    @Test
    public void bdCommandIsSentAndItsResultReRead() {
        BdControlActivity control = next(openControl(next(login("bddemo", "654321"), BdMainActivity.class)), BdControlActivity.class);
        // On BD, ll_confirm is pressed once before any command is sent, and the list holds a
        // single command.
        control.findViewById(R.id.ll_confirm).performClick();
        send(control, "寻车", "654321");
        assertEquals(1, ((RecyclerView) control.findViewById(R.id.rv)).getAdapter().getItemCount());
        waitForResult(control, "寻车", "执行成功 " + today());
    }

    /** Taps the home's ll_control once the command list has made it tappable. */
    private static Activity openControl(FragmentActivity main) {
        final View tile = home(main).findViewById(R.id.ll_control);
        waitFor(() -> tile.hasOnClickListeners());
        tile.performClick();
        return main;
    }

    private static void send(Activity control, String name, String password) {
        View button = row(control, name).findViewById(R.id.bt_send);
        assertTrue(button.isEnabled());
        button.performClick();
        ((EditText) control.findViewById(R.id.et_password)).setText(password);
        control.findViewById(R.id.ll_comfirm).performClick();
    }

    private static void waitForResult(final Activity control, final String name, final String prefix) {
        // Each poll looks the row up again, so a row rebound after a refresh is read fresh.
        waitFor(() -> text(row(control, name), R.id.tv_state).startsWith(prefix));
    }

    /** The list row showing the named command, once the list has it. */
    private static View row(Activity control, String name) {
        final RecyclerView rv = (RecyclerView) control.findViewById(R.id.rv);
        // A one-element array carries the match out of the lambda; if several rows share the name,
        // the last one wins.
        final View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (name.equals(text(rv.getChildAt(i), R.id.tv_name)))
                    found[0] = rv.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String today() {
        // Uses the device's local date in the same yyyy-MM-dd form the result prefix is compared
        // against.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
