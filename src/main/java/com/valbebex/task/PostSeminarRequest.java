/*
 * Submits a seminar request form on its own thread and reports the outcome on the main thread.
 * run() validates the fields locally first; invalid input becomes an immediate failure with no
 * network call. Valid input is posted through Volley, and the thread blocks on a future for the
 * response. Only HTTP status 200 counts as success. A callback registered before start() receives
 * the result; unregistering also drops a result already queued for the main thread.
 */
package com.valbebex.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.valbebex.R;
import com.valbebex.util.Utils;
import com.valbebex.volley.NetworkResponseRequest;
import com.valbebex.volley.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class PostSeminarRequest extends Thread {

    private static final int STATUS_OK = 200;

    private static final String TAG = PostSeminarRequest.class.getSimpleName();

    /**
     * May be null. handleResponse then does nothing, and the outcome is discarded.
     */
    private PostSeminarRequestCallback callback;
    private Context context;
    private String name;
    private String phone;
    private String email;
    private String date;
    private String message;
    private Handler mainHandler;
    private String url;

    public PostSeminarRequest(Context context, String name, String phone, String email, String date, String message) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.date = date;
        this.message = message;
        // The target URL is read from string resources once, at construction.
        url = context.getString(R.string.seminar_post_url);
    }

    public void registerCallback(PostSeminarRequestCallback callback) {
        this.callback = callback;
    }

    public void unregisterCallback() {
        this.callback = null;
    }

    @Override
    public void run() {
        // Checking happens before any request, so bad input fails without touching the network.
        if (!validateForm(name, phone, email, date, message)) {
            handleResponse(false);
            return;
        }
        // Sets a permit-all StrictMode policy that applies only to the current thread, this
        // worker.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        NetworkResponseRequest request = new NetworkResponseRequest(
                Request.Method.POST, url, null, null, future, future) {
            // The form fields are supplied to the request as this parameter map, including date as
            // given.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("phone", phone);
                params.put("email", email);
                params.put("date", date);
                params.put("message", message);
                return params;
            }
        };
        VolleyManager.getInstance(context).addToRequestQueue(request);

        try {
            // get() blocks this thread until Volley delivers a response or an error; an error is
            // thrown and reported as failure.
            NetworkResponse response = future.get();
            // Strict equality with 200, so any other status delivered as a response, such as 204,
            // is treated as failure.
            handleResponse((response.statusCode == STATUS_OK));
        } catch (Exception e) {
            Log.e(TAG, "", e);
            handleResponse(false);
        }
    }

    /**
     * Same rules as the contact form: a valid non-empty email, name and message of at least 3
     * characters, and phone of at least 6. Date must be non-null but may be empty; for example ""
     * passes.
     */
    private boolean validateForm(String name, String phone, String email, String date, String message) {
        boolean isValidMail = email != null && !email.isEmpty() && Utils.isValidEmail(email);
        return isValidMail
                && name != null && name.length() >= 3
                && phone != null && phone.length() >= 6
                && date != null
                && message != null && message.length() >= 3;
    }

    private void handleResponse(final boolean onSuccess) {
        // Avoids posting when no callback is registered at the moment the result is known.
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The screen may have unregistered since the post
                if (callback == null) return;
                if (onSuccess) {
                    callback.onSuccessPostSeminarRequest();
                } else {
                    callback.onFailurePostSeminarRequest();
                }
            }
        });
    }

    /**
     * With a registered callback, each run ends in exactly one of these methods, invoked on the
     * main thread.
     */
    public static interface PostSeminarRequestCallback {
        void onSuccessPostSeminarRequest();

        void onFailurePostSeminarRequest();
    }

}
