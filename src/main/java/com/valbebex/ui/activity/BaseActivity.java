/*
 * Keeps shared lifecycle state for the app's activities. It records visibility from onStart to
 * onStop and the destroyed state from onCreate to onDestroy. While an activity is started, it
 * listens for a local kill broadcast that finishes it. Back presses go first to registered
 * listeners, and the progress dialog is only shown or dismissed while the activity is visible.
 * restartApplication sends the kill broadcast and then launches InitActivity.
 */
package com.valbebex.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valbebex.R;
import com.valbebex.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>BaseActivity</b> content base methods and attributes used by extended activities
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Action string used both by the receiver's filter and by broadcastKillIntent, so the two must
     * stay identical.
     */
    private static final String KILL_RECEIVER = "com.valbebex.KILL_RECEIVER";

    /**
     * True only between onStart and onStop; showProgress and hideProgress do nothing while it is
     * false.
     */
    private boolean isActivityVisible = false;
    /**
     * Starts true, so an instance reports destroyed until onCreate runs; it is only read on API
     * levels below 17.
     */
    private Boolean isActivityDestroyed = true;

    /**
     * Last dialog created by showProgress; it stays null until a dialog is first shown and keeps
     * the old reference after dismissal.
     */
    private ProgressDialog progress;

    /**
     * Notify if back should be overridden
     */
    public interface BackPressListener {

        /**
         * @return if back should be overridden
         **/
        boolean overrideBackAction();

        /**
         * Called when backPress button pressed
         **/
        void onBackPressed();
    }

    /**
     * List containing listeners to be notified upon back press action
     */
    private List<BackPressListener> backPressListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared after super so the fallback flag reports "not destroyed" from here until
        // onDestroy sets it back.
        setActivityDestroyed(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        isActivityVisible = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KILL_RECEIVER);
        // Registered in onStart and unregistered in onStop, so only activities currently between
        // those two callbacks receive the kill broadcast.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setActivityDestroyed(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Must run before the visibility flag is cleared, because hideProgress returns early when
        // the activity is not visible.
        hideProgress();
        isActivityVisible = false;
        // Must unregister the same receiver instance that onStart registered.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionsReceiver);
    }

    @Override
    public void onBackPressed() {
        // Every listener that claims the back action is called, not just the first; the default
        // back only runs when none claims it. For example, two listeners both returning true are
        // both called and the activity stays open.
        boolean overrode = false;

        for (BackPressListener backPressListener : backPressListeners) {
            // Null entries in the listener list are skipped rather than failing.
            if (backPressListener != null) {
                if (backPressListener.overrideBackAction()) {
                    backPressListener.onBackPressed();
                    overrode = true;
                }
            }
        }

        if (!overrode) {
            super.onBackPressed();
        }
    }

    /**
     * A single instance per activity, so register and unregister refer to the same object.
     */
    private BroadcastReceiver actionsReceiver = new BroadcastReceiver() {

        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            // An intent with no action is ignored, which keeps the equals call below from failing
            // on null.
            if (intent.getAction() == null) {
                return;
            }

            // manage KILL_RECEIVER
            if (intent.getAction().equals(KILL_RECEIVER)) {
                finish();
            }
        }
    };

    /**
     * Broadcast killing intent
     */
    protected void broadcastKillIntent() {
        // Local broadcasts stay inside this app; every started BaseActivity, the sender included,
        // finishes on receipt.
        Intent killIntent = new Intent();
        killIntent.setAction(KILL_RECEIVER);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(killIntent);
    }

    /**
     * Perform an application restart
     */
    public void restartApplication() {

        // The broadcast clears the started activities, this one included, while InitActivity
        // starts the main menu again with the splash screen.
        broadcastKillIntent();
        Intent i = new Intent(this, InitActivity.class);
        startActivity(i);
    }

    /**
     * @return true if activity is visible
     */
    public boolean isActivityVisible() {
        return isActivityVisible;
    }

    /**
     * @return true if activity is destroyed or is being destroyed
     */
    @SuppressLint("NewApi")
    public boolean isActivityDestroyed() {
        // API 17 and above use the framework's own destroyed state; older levels fall back to the
        // flag kept by onCreate and onDestroy.
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed();
        } else {
            synchronized (isActivityDestroyed) {
                return isActivityDestroyed;
            }
        }
    }

    /**
     * Only onCreate and onDestroy call this setter.
     */
    private void setActivityDestroyed(boolean isDestroyed) {
        synchronized (isActivityDestroyed) {
            this.isActivityDestroyed = isDestroyed;
        }
    }

    /**
     * Show a progress modal
     *
     * @param cancelable        if progress can be canceled
     * @param message           message
     * @param onCancelListener  onCancelListener
     */
    public void showProgress(boolean cancelable, String message, DialogInterface.OnCancelListener onCancelListener) {

        // Skipped while stopped, so no dialog is created for an activity that is not on screen.
        if (!isActivityVisible()) {
            return;
        }

        // Only one dialog at a time: if one is already showing, the call is ignored, including its
        // new message and cancel listener.
        if (progress == null || !progress.isShowing()) {
            String progressMessage;
            // A null or empty message falls back to the please_wait string resource.
            if (message == null || message.isEmpty()) {
                progressMessage = getString(R.string.please_wait);
            } else {
                progressMessage = message;
            }

            try {
                // Empty title and indeterminate progress; if show throws, the error is logged and
                // progress keeps its previous value.
                progress = ProgressDialog.show(this, "", progressMessage, true, cancelable, onCancelListener);
            } catch (Exception e) {
                Log.e(TAG, "showProgress " + e.toString());
            }
        }
    }

    /**
     * Hide modal
     */
    public void hideProgress() {
        // Same visibility guard as showProgress; onStop calls this before clearing the flag so the
        // dialog can still be dismissed.
        if (!isActivityVisible()) {
            return;
        }

        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "hideProgress " + e.toString());
            }
        }
    }

    /**
     * Configures translucent window if device API level >= LOLLIPOP
     *
     * @param toolbar Toolbar view where padding top is going to be added to avoid content overlapping
     */
    public void setTranslucentWindow(Toolbar toolbar) {
        Window window = getWindow();
        // Translucent status bar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            // Below Lollipop the window and toolbar are left unchanged.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Pads the toolbar down by the status bar height, so it sits below the translucent
            // status bar instead of under it.
            toolbar.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Registers a BackPressListener to be notified when a back action is detected
     *
     * @param backPressListener listener to be notified
     */
    public void registerBackListener(BackPressListener backPressListener) {
        // Registered listeners are consulted in list order by onBackPressed.
        Utils.addCollectionEntry(backPressListeners, backPressListener);
    }

    /**
     * Unregisters an already registered BackPressListener from being notified
     * when a back action is detected
     *
     * @param backPressListener listener to unregister
     */
    public void unregisterBackListener(BackPressListener backPressListener) {
        Utils.removeCollectionEntry(backPressListeners, backPressListener);
    }
}
