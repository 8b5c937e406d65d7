/*
 * Shows a splash screen over any subclass's UI when the launching intent has
 * isComingFromInitActivity set to true. The splash view is added on top of the window's decor
 * view, so it covers whatever content the subclass sets after calling super.onCreate. A background
 * thread polls for up to SPLASH_TIME ms, then posts a fade-out that removes the view when it ends.
 * A touch down on the splash ends the wait early. A recreated activity doesn't show it again.
 */
package com.valbebex.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.valbebex.R;
import com.valbebex.util.Utils;

/**
 * <b>HomeParentActivity</b> Parent Activity that allow to display a splash screen
 */
public abstract class HomeParentActivity extends BaseActivity {

    // +++++++++++++++++++++
    // Constants
    // +++++++++++++++++++++

    private static final long SPLASH_TIME = 3000L;
    /**
     * Length of the splash fade-out in milliseconds.
     */
    private static final long FADE_ANIM_DURATION = 600L;

    // +++++++++++++++++++++
    // Attributes
    // +++++++++++++++++++++

    private ViewGroup decorView;
    /**
     * Inflated only when the splash is shown; it stays null otherwise.
     */
    private View splashScreenView;
    /**
     * Cleared by the first touch down; the polling thread stops waiting as soon as it sees false.
     */
    private volatile boolean _active = true;

    // +++++++++++++++++++++
    // Methods
    // +++++++++++++++++++++

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if coming from init activity, display splash screen, once: not again when recreated
        if (savedInstanceState == null
                && getIntent() != null && getIntent().hasExtra("isComingFromInitActivity")
                && getIntent().getBooleanExtra("isComingFromInitActivity", false)) {

            // Added to the decor view rather than the content view, so the splash covers the
            // toolbar and the subclass layout too.
            decorView = (ViewGroup) getWindow().getDecorView();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the view gets its layout params when addView attaches it.
            splashScreenView = inflater.inflate(R.layout.view_splashscreen, null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // On Lollipop and above, the customNavigationBar view is sized to the system
                // navigation bar height reported by Utils.
                View navigationBarView = splashScreenView.findViewById(R.id.customNavigationBar);
                navigationBarView.getLayoutParams().height =
                        Utils.getNavigationBarHeight(getApplicationContext());
                navigationBarView.invalidate();
            }

            splashScreenView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Consuming ACTION_DOWN keeps touches from reaching the content under the
                    // splash and ends the wait; other actions return false.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        _active = false;
                        return true;
                    }
                    return false;
                }
            });

            // onCreate runs on the UI thread, so runOnUiThread adds the view right away, before
            // the timer thread starts.
            showSplashScreenView();

            Thread splashThread = new Thread() {

                @Override
                public void run() {

                    try {
                        int waited = 0;

                        // Polls every 100 ms, and waited only grows while active, so the full wait
                        // is 30 ticks (3000 ms). A touch at about 1 s ends the loop after the
                        // current sleep, at most about 100 ms later.
                        while (_active && (waited < SPLASH_TIME)) {
                            sleep(100);
                            if (_active) {
                                waited += 100;
                            }
                        }
                    } catch (InterruptedException e) {
                        // do nothing
                    } finally {
                        // Runs in finally, so the splash is removed even if the thread is
                        // interrupted.
                        hideSplashScreenView();
                    }
                }
            };
            splashThread.start();
        }
    }

    /**
     * Shows splash screen view
     */
    private void showSplashScreenView() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                decorView.addView(splashScreenView);
            }
        });
    }

    /**
     * Hides splash screen view
     */
    private void hideSplashScreenView() {

        // Called from the timer thread, so the animation and view removal are posted to the UI
        // thread through the decor view.
        decorView.post(new Runnable() {

            @Override
            public void run() {

                AlphaAnimation alpha = new AlphaAnimation(1.0F , 0.0F );
                alpha.setStartTime(0);
                alpha.setDuration(FADE_ANIM_DURATION);
                // fillAfter keeps the view fully transparent between the end of the fade and its
                // removal.
                alpha.setFillAfter(true);

                alpha.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The view is detached only when the fade finishes, so it stays visible
                        // while fading.
                        decorView.removeView(splashScreenView);
                    }
                });

                splashScreenView.startAnimation(alpha);
            }
        });
    }
}
