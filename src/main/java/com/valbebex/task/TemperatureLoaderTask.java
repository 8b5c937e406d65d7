/*
 * Fetches weather JSON on its own thread and reports the current temperature in both Celsius and
 * Fahrenheit on the main thread. run() blocks on a Volley future for the response from the URL
 * stored in string resources. It then reads the creation time as a timestamp and the temperature
 * with its unit, and derives the other unit by integer arithmetic. Any parse or network error, or
 * an unknown unit, ends in the failure callback. The callback passed to the constructor must be
 * non-null.
 */
package com.valbebex.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.valbebex.CarltonHotelApp;
import com.valbebex.R;
import com.valbebex.util.Utils;
import com.valbebex.volley.VolleyManager;

import java.util.TimeZone;

import org.json.JSONObject;

public class TemperatureLoaderTask extends Thread {

    private static final String TAG = TemperatureLoaderTask.class.getSimpleName();

    private TemperatureLoaderTaskCallback callback;
    private Handler mainHandler;

    public TemperatureLoaderTask(TemperatureLoaderTaskCallback callback) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                CarltonHotelApp.getInstance().getString(R.string.yahoo_weather_api), null, future, future);
        // The application context is used for the shared queue, so this task holds no screen
        // context.
        VolleyManager.getInstance(CarltonHotelApp.getInstance().getApplicationContext()).addToRequestQueue(request);
        try {
            // get() blocks this thread until Volley delivers; a Volley error is thrown and handled
            // as failure.
            JSONObject result = future.get();
            // The creation time is parsed with the pattern yyyy-MM-dd'T'HH:mm in GMT.
            long timestamp = Utils.dateToTimestamp(result.getJSONObject("query").getString("created"), "yyyy-MM-dd'T'HH:mm", TimeZone.getTimeZone("Etc/GMT"));
            JSONObject channel = result.getJSONObject("query").getJSONObject("results").getJSONObject("channel");
            String temperatureType = channel.getJSONObject("units").getString("temperature");
            String temp = channel.getJSONObject("item").getJSONObject("condition").getString("temp");
            // Both values stay null when the unit is neither "c" nor "f" (for example "K"), which
            // makes sendCallback report failure.
            Integer tempCelsius = null;
            Integer tempFahrenheit = null;
            if (temperatureType.toLowerCase().equals("c")) { // Celsius
                // parseInt throws on a non-integer such as "21.5", which lands in the catch and is
                // reported as failure.
                tempCelsius = Integer.parseInt(temp);
                tempFahrenheit = celsiusToFahrenheit(tempCelsius);
            } else if (temperatureType.toLowerCase().equals("f")) { // Fahrenheit
                tempFahrenheit = Integer.parseInt(temp);
                tempCelsius = fahrenheitToCelsius(tempFahrenheit);
            }
            sendCallback(tempCelsius, tempFahrenheit, timestamp);
        } catch (Exception e) {
            Log.e(TAG, "TemperatureLoaderTask", e);
            // -1 marks a missing timestamp; sendCallback only accepts values above -1.
            sendCallback(null, null, -1);
        }
    }

    /**
     * Integer division truncates toward zero: 21 C gives 21*9 = 189, 189/5 = 37, and 37+32 = 69 F,
     * where the exact value is 69.8.
     */
    private int celsiusToFahrenheit(int celsius) {
        return (celsius * 9 / 5) + 32;
    }

    /**
     * Also truncates toward zero: 70 F gives 38*5 = 190 and 190/9 = 21 C, while 0 F gives -160/9 =
     * -17 rather than about -17.8.
     */
    private int fahrenheitToCelsius(int fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    /**
     * The callback is not null-checked here, so it must be set. Success requires both temperatures
     * and a timestamp above -1.
     */
    public void sendCallback(final Integer tempCelsius, final Integer tempFahrenheit, final long timestamp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tempCelsius != null && tempFahrenheit != null && timestamp > -1) {
                    callback.onSuccessLoadingTemperature(tempCelsius, tempFahrenheit, timestamp);
                } else {
                    callback.onFailureLoadingTemperature();
                }
            }
        });
    }

    /**
     * Each run calls exactly one of these methods, on the main thread.
     */
    public static interface TemperatureLoaderTaskCallback {
        void onSuccessLoadingTemperature(int tempCelsius, int tempFahrenheit, long timestamp);

        void onFailureLoadingTemperature();
    }

}
