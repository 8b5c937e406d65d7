/*
 * Inflates the booking layout through data binding and titles the toolbar from a string resource.
 * It hides the default title and shows an up arrow that closes the screen. The fragment is added
 * to containerFragment only on a fresh start.
 */
package com.valbebex.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.valbebex.R;
import com.valbebex.ui.fragment.BookingFragment;

/** Hosts a BookingFragment under a toolbar with an up button. */
public class BookingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_booking);

        // Must run after setContentView, because it looks up the toolbar and its title view in the
        // inflated layout.
        initActionBar();

        // On recreation the fragment manager restores the fragment it already had, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerFragment, new BookingFragment())
                    .commit();
        }
    }

    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbarTitleTextView)).setText(R.string.booking_view_title);
        // The default title is turned off because the text is shown in the toolbar's own TextView
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only calls finish(), returning to the previous screen rather than starting
        // a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
