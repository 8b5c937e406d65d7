/*
 * Forwards straight to MainMenuActivity with isComingFromInitActivity set, so the splash is shown,
 * and finishes itself so it does not stay in the back stack.
 */
package com.valbebex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * <b>InitActivity</b> starts the main activity
 */
public class InitActivity extends Activity {

    // +++++++++++++++++++++
    // Methods
    // +++++++++++++++++++++

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // starting main application
        Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("isComingFromInitActivity", true);
        startActivity(intent);
        // Zero enter and exit animations hide the switch from this activity to the main menu.
        overridePendingTransition(0, 0);

        finish();
    }
}
