package com.quararia.mobile;

import com.quararia.mobile.application.MapKeyApplication;

import java.io.File;

/**
 * The app as a device runs it: Robolectric gives the package no native library folder, which
 * Fresco's SoLoader needs to start.
 */
public class TestApplication extends MapKeyApplication {
    @Override
    public void onCreate() {
        File libs = new File(System.getProperty("java.io.tmpdir"), "quararia-lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        super.onCreate();
    }
}
