/*
 * Checks where login leads for a single-car account, a group account, a BD account and a BD
 * account not yet activated, the toasts for an empty or wrong password, and auto-login.
 */
package com.quararia.mobile;

import android.widget.CheckBox;
import android.widget.EditText;

import com.quararia.mobile.bdplatform.BdActivateActivity;
import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.SelectCarActivity;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void singleCarAccountOpensHMain() {
        next(login("hdemo", "123456"), MainActivity.class);
    }

    @Test
    public void autologinLogsInByItselfNextTime() {
        // The auto-login box is checked before the first login.
        LoginActivity first = start(LoginActivity.class);
        ((CheckBox) first.findViewById(R.id.cb_autologin)).setChecked(true);
        ((EditText) first.findViewById(R.id.et_username)).setText("bddemo");
        ((EditText) first.findViewById(R.id.et_password)).setText("654321");
        first.findViewById(R.id.bt_login).performClick();
        next(first, BdMainActivity.class);
        // A fresh LoginActivity must reach BdMainActivity without any credentials entered, so the
        // choice outlives the first screen.
        next(start(LoginActivity.class), BdMainActivity.class);
    }

    @Test
    public void groupAccountOpensCarList() {
        next(login("hgroup", "888888"), SelectCarActivity.class);
    }

    @Test
    public void bdAccountOpensBdMain() {
        next(login("bddemo", "654321"), BdMainActivity.class);
    }

    @Test
    public void bdAccountNotActivatedOpensActivation() {
        next(login("bdnew", "111111"), BdActivateActivity.class);
    }

    @Test
    public void emptyPasswordIsToldNotSent() {
        // For an empty password only the toast is checked; no screen change is awaited.
        login("hdemo", "");
        waitForToast("密码不能为空");
    }

    @Test
    public void wrongPasswordIsTold() {
        login("hdemo", "000000");
        waitForToast("密码错误");
    }
}
