/*
 * Shows the home screen: a panorama background, a booking button that opens BookingActivity, a
 * clock for the Africa/Tunis time zone and the current temperature. The clock runs on a Handler.
 * onCreateView posts a first message with the current time, and each handling calls updateTimer,
 * which sets the text and posts the next message one second later carrying the time plus 1000 ms.
 * The loop continues until the fragment is no longer added. onViewCreated starts a
 * TemperatureLoaderTask, whose callback shows both units or hides the area when nothing has been
 * shown yet.
 */
package com.valbebex.ui.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valbebex.R;
import com.valbebex.task.TemperatureLoaderTask;
import com.valbebex.ui.activity.BookingActivity;
import com.valbebex.ui.view.PanoramicView;
import com.valbebex.util.Utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message what code for the clock loop; updateTimer passes it on, so each following message
     * keeps the same code.
     */
    private static final int UPDATE_TIMER_FROM_PHONE = 0;

    private PanoramicView panoramicView;
    private TextView timeTextView;
    private ViewGroup temperatureLayout;
    private TextView celsiusTextView;
    private TextView fahrenheitTextView;

    /**
     * Uses the looper of the thread that creates the fragment; the view updates in updateTimer
     * rely on that being the main thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public synchronized void handleMessage(android.os.Message msg) {
            // Ends the loop: once the fragment is detached, no further message is posted.
            if (!isAdded()) {
                return;
            }

            // Adds how late the message came, so the clock doesn't fall behind tick after tick
            long millis = (long) msg.obj + SystemClock.uptimeMillis() - msg.getWhen();

            // Example: obj 10000 with a message due at uptime 5000 and handled at 5040 gives
            // millis 10040, so 40 ms of lateness is carried into the shown time.
            switch (msg.what) {
                case UPDATE_TIMER_FROM_PHONE:
                    updateTimer(millis, UPDATE_TIMER_FROM_PHONE);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);

        View view = binding.getRoot();

        Button bookingButton = (Button) view.findViewById(R.id.bookingButton);

        panoramicView = (PanoramicView) view.findViewById(R.id.panoramicView);
        timeTextView = (TextView) view.findViewById(R.id.timeTextView);
        temperatureLayout = (ViewGroup) view.findViewById(R.id.temperatureLayout);
        celsiusTextView = (TextView) view.findViewById(R.id.celsiusTextView);
        fahrenheitTextView = (TextView) view.findViewById(R.id.fahrenheitTextView);

        // Phone timer event to update the textview every second
        android.os.Message timerMessage = new android.os.Message();
        timerMessage.what = UPDATE_TIMER_FROM_PHONE;
        // getTimeInMillis is an epoch value that does not depend on the calendar's zone; the zone
        // only matters when updateTimer formats it.
        timerMessage.obj = Calendar.getInstance(TimeZone.getTimeZone("Africa/Tunis"), Locale.getDefault()).getTimeInMillis();
        // Sent without delay, so the first time appears on the next looper pass rather than after
        // a second.
        timerHandler.sendMessage(timerMessage);

        initPanoramicView();

        bookingButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Started here, after onCreateView has bound the views, because both callbacks write to
        // them.
        TemperatureLoaderTask temperatureLoaderTask = new TemperatureLoaderTask(new TemperatureLoaderTask.TemperatureLoaderTaskCallback() {
            @Override
            public void onSuccessLoadingTemperature(int celsius, int fahrenheit, long timestamp) {
                temperatureLayout.setVisibility(View.VISIBLE);
                celsiusTextView.setText(String.valueOf(celsius));
                fahrenheitTextView.setText(String.valueOf(fahrenheit));
            }

            @Override
            public void onFailureLoadingTemperature() {
                // A temperature already shown by an earlier success stays on failure; the area is
                // hidden only while either value is still empty.
                if (celsiusTextView.getText().length() == 0 || fahrenheitTextView.getText().length() == 0) {
                    temperatureLayout.setVisibility(View.GONE);
                }
            }
        });

        temperatureLoaderTask.start();
    }

    @Override
    public void onShowFragment() {
    }

    @Override
    public void onHideFragment() {
    }

    private void initPanoramicView() {
        panoramicView.setResourceIds(R.drawable.bg_home_screen, R.drawable.bg_home_screen);
    }

    private void updateTimer(long millis, int requestCode) {
        // Formats as a 12-hour time with an am/pm marker in the Africa/Tunis zone; for example,
        // 14:05 there is shown as 02:05 with the pm marker.
        String timeString = Utils.timestampToDate(millis, "hh:mm a", TimeZone.getTimeZone("Africa/Tunis"));

        if (! isAdded()) {
            return;
        }

        timeTextView.setText(timeString);

        android.os.Message msg = new android.os.Message();
        msg.what = requestCode;
        // The next message carries the time one second later, so the shown time advances by 1000
        // ms per tick plus any lateness added in handleMessage.
        msg.obj = millis + 1000;
        timerHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookingButton:
                // Plain start; no result is read back from BookingActivity.
                startActivity(new Intent(getActivity(), BookingActivity.class));
                break;
        }
    }
}
