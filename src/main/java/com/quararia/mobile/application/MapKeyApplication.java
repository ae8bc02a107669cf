/*
 * Keeps the logged-in account for the life of the process and starts the map, image, analytics and
 * push SDKs once, when the process starts. Screens read and write the account through plain
 * getters and setters. Nothing here persists it, so after a process restart it stays empty until
 * LoginActivity fills it again.
 */
package com.quararia.mobile.application;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quararia.mobile.perfecthttp.response.Login_bd_single;
import com.quararia.mobile.perfecthttp.response.Login_h_group;
import com.quararia.mobile.perfecthttp.response.Login_h_single;
import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

/**
 * Holds the logged-in account (filled by LoginActivity and SelectCarActivity) and starts the SDKs
 * the screens use.
 */
public class MapKeyApplication extends Application {
    /**
     * Set in onCreate, so getContext returns null if it is called before the application has been
     * created.
     */
    private static Context context;

    private String username;
    private String password;
    /**
     * 1: an H group account, may switch cars; 2: a BD account, may bind a phone; 0: an H single car.
     */
    private int vehiclegroup;
    /**
     * The three login replies; loggedIn clears all three before one is set, and GetAppUtils reads
     * the H single reply before falling back to the BD one.
     */
    private Login_h_single loginHSingle;
    private Login_h_group loginhgroup;
    private Login_bd_single loginBdSingle;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // SDK setup runs here, before any activity, so map and image views can be inflated on any
        // screen.
        SDKInitializer.initialize(this);
        Fresco.initialize(this);
        UMConfigure.init(this, "", "quararia", UMConfigure.DEVICE_TYPE_PHONE, "");
        JPushInterface.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getVehiclegroup() {
        return vehiclegroup;
    }

    public void setVehiclegroup(int vehiclegroup) {
        this.vehiclegroup = vehiclegroup;
    }

    public Login_h_single getLoginHSingle() {
        return loginHSingle;
    }

    public void setLoginHSingle(Login_h_single loginHSingle) {
        this.loginHSingle = loginHSingle;
    }

    public Login_h_group getLoginhgroup() {
        return loginhgroup;
    }

    public void setLoginhgroup(Login_h_group loginhgroup) {
        this.loginhgroup = loginhgroup;
    }

    public Login_bd_single getLoginBdSingle() {
        return loginBdSingle;
    }

    public void setLoginBdSingle(Login_bd_single loginBdSingle) {
        this.loginBdSingle = loginBdSingle;
    }
}
