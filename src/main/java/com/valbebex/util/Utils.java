/*
 * Static helpers for screen metrics, hiding the keyboard, list membership, date conversion, email
 * checking and view alpha. The methods are independent of each other and keep no state.
 */
package com.valbebex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * Looks up a dimen resource by name in the android package at runtime. When the platform has
     * no such resource, the identifier is 0 and the method returns 0 instead of throwing.
     */
    private static int getSystemDimension(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        return (resourceId > 0) ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references; the resolved data is a packed dimension
        // converted with the display metrics, so a 56dp value at density 3.0 gives 168 px. Returns
        // 0 when the theme lacks the attribute.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the method
        // does nothing.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Keeps duplicates out by equals(), at the cost of a linear scan of the list.
     */
    public static <T> void addCollectionEntry(List<T> list, T item) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    public static <T> void removeCollectionEntry(List<T> list, T item) {
        // Because item is typed T, this calls remove(Object) even on a List<Integer>, so it
        // removes by value rather than by index, and only the first equal element.
        list.remove(item);
    }

    public static String timestampToDate(long timestamp, String pattern, TimeZone timeZone) {
        // Formats with the device's default locale, while dateToTimestamp parses with Locale.US.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Throws ParseException when the start of date does not match pattern. For example, pattern
     * yyyy-MM-dd in UTC turns 1970-01-02 into 86400000.
     */
    public static long dateToTimestamp(String date, String pattern, TimeZone timeZone) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.parse(date).getTime();
    }

    public static Point getScreenDimensions(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize reports the usable display size in pixels, which can leave out system decoration
        // such as the navigation bar.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isValidEmail(String email) {
        // Uses the platform's email pattern and requires the whole string to match; a null email
        // throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
