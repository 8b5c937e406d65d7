/*
 * Application subclass that sets up process-wide state once, in onCreate, before any other
 * component of the app runs. It stores itself in a static field for getInstance, opens a private
 * preferences file, starts the Fabric SDK, registers four font files with FontCache and records
 * whether this is the first launch. Other classes read the results later through getInstance,
 * isFirstLaunch and getAppLocale.
 */
package com.valbebex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valbebex.util.FontCache;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarltonHotelApp extends Application  {

    private static CarltonHotelApp instance;
    private SharedPreferences prefs;
    private boolean firstLaunch;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first so getInstance returns this object during the calls below; it
        // returns null before onCreate.
        instance = this;
        prefs = getSharedPreferences(getString(R.string.PREF_KEY_FILE_NAME), Context.MODE_PRIVATE);
        initFabric();
        initFontCache();
        // Must follow the prefs assignment, since updateFirstLaunch reads from prefs.
        updateFirstLaunch();
    }

    private void updateFirstLaunch() {
        // A missing key defaults to true. Once false is written, later launches read false, but
        // firstLaunch stays true for the rest of the first process.
        firstLaunch = prefs.getBoolean(getString(R.string.PREF_KEY_FIRST_RUN), true);
        if (firstLaunch) {
            prefs.edit().putBoolean(getString(R.string.PREF_KEY_FIRST_RUN), false).apply();
        }
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    private void initFontCache() {
        // Each call passes a font name and its file name to addFont on the object that
        // FontCache.getInstance returns.
        FontCache.getInstance(getApplicationContext()).addFont("courier_new", "courier_new.ttf");
        FontCache.getInstance(getApplicationContext()).addFont("courier_new_bold", "courier_new_bold.ttf");
        FontCache.getInstance(getApplicationContext()).addFont("courier_new_italic", "courier_new_italic.ttf");
        FontCache.getInstance(getApplicationContext()).addFont("courier_new_italic_bold", "courier_new_italic_bold.ttf");
    }

    private void initFabric() {
        List<Kit> kits = new ArrayList<>();
        // The kit list is never filled, so Fabric.with gets an empty array.
        Fabric.with(this, kits.toArray(new Kit[kits.size()]));
    }

    /* For Getting instance from other package classes */
    public static CarltonHotelApp getInstance() {
        return instance;
    }

    public String getAppLocale() {
        String locale = "en";
        // Both display names are given in the device's own language. A French device gets
        // "français" from both calls, which yields "fr". Any other language, or an empty name,
        // yields "en".
        String deviceLocale = Locale.getDefault().getDisplayLanguage();
        if (deviceLocale != null && deviceLocale.length() > 0) {
            if (deviceLocale.equals(Locale.FRENCH.getDisplayLanguage())) locale = "fr";
            else locale = "en";
        }
        return locale;
    }
}
