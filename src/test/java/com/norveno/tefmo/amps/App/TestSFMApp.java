/*
 * Clears SFMApp's private static localDBH by reflection, then delegates to SFMApp.onCreate, so
 * each test's application builds its helper afresh.
 */
package com.norveno.tefmo.amps.App;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of SFMApp (its "Test" naming rule). Every test is a fresh
 * install, while static fields outlive a test: the database helper of the previous test's
 * install is dropped before SFMApp starts.
 */
public class TestSFMApp extends SFMApp {

    @Override
    public void onCreate() {
        try {
            Field helper = SFMApp.class.getDeclaredField("localDBH");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails application start here instead of leaving a stale
            // helper in place.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
