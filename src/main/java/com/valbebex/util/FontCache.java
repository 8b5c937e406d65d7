/*
 * Keeps one shared map of typefaces loaded from the app's fonts asset folder, keyed by a name the
 * caller chooses. A font must be registered with addFont before get or TypefaceSpan can return it.
 */
package com.valbebex.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static FontCache instance;
    /**
     * Taken from the context passed on the first getInstance call.
     */
    private AssetManager assetManager;
    private Map<String, Typeface> fonts = new HashMap<>();

    private FontCache(Context context) {
        this.assetManager = context.getAssets();
    }

    public synchronized static FontCache getInstance(Context context) {
        if (instance == null) {
            instance = new FontCache(context);
        }
        return instance;
    }

    /**
     * fileName is resolved under fonts/ in the assets. Registering a name again replaces the
     * earlier typeface.
     */
    public void addFont(String name, String fileName) {
        fonts.put(name, Typeface.createFromAsset(assetManager, "fonts/" + fileName));
    }

    /**
     * Returns null for any name that was never added.
     */
    public Typeface get(String name) {
        return fonts.get(name);
    }
}
