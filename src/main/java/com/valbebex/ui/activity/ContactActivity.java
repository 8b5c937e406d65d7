/*
 * Inflates the contact layout through data binding and titles the toolbar from a string resource.
 * It hides the default title and shows an up arrow that closes the screen. The ContactFragment is
 * added to containerFragment only when there is no saved state.
 */
package com.valbebex.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.valbebex.R;
import com.valbebex.ui.fragment.ContactFragment;

/** Hosts a ContactFragment under a toolbar with an up button. */
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_contact);

        // Must follow setContentView, because it looks up toolbar views in the layout that call
        // inflates.
        initActionBar();

        // After a configuration change the restored fragment is already attached, so adding it
        // again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerFragment, new ContactFragment())
                    .commit();
        }
    }

    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbarTitleTextView)).setText(R.string.contact_view_title);
        // The default title is hidden because the title text is set on toolbarTitleTextView
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in initActionBar, and it just finishes this
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
