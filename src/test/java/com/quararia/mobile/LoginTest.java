package com.quararia.mobile;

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
    public void wrongPasswordIsTold() {
        login("hdemo", "000000");
        waitForToast("密码错误");
    }
}
