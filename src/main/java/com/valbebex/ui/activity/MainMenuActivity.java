/*
 * Hosts the navigation drawer and shows one hotel section at a time in a single fragment
 * container. onCreate sets up the toolbar, styles the drawer menu with a custom font, attaches the
 * drawer toggle, then shows the home section. displayView maps a menu item id to a cached
 * fragment, created lazily in mainFragments, and sets the toolbar title and the container's top
 * padding. performFragmentTransaction then hides every other visible fragment and shows or adds
 * the chosen one. Sections are switched with show and hide rather than replace, so each fragment
 * keeps its state while another is displayed.
 */
package com.valbebex.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valbebex.R;
import com.valbebex.ui.fragment.AboutFragment;
import com.valbebex.ui.fragment.BaseFragment;
import com.valbebex.ui.fragment.BookingFragment;
import com.valbebex.ui.fragment.ContactFragment;
import com.valbebex.ui.fragment.HomeFragment;
import com.valbebex.ui.fragment.PhotosFragment;
import com.valbebex.ui.fragment.PlacesFragment;
import com.valbebex.ui.fragment.RoomsFragment;
import com.valbebex.ui.fragment.SeminarRoomBookingFragment;
import com.valbebex.ui.fragment.ServicesFragment;
import com.valbebex.ui.fragment.SituationFragment;
import com.valbebex.util.FontCache;
import com.valbebex.util.TypefaceSpan;
import com.valbebex.util.Utils;

import java.util.List;

/**
 * <b>MainMenuActivity</b> Main activity class
 */
public class MainMenuActivity extends HomeParentActivity {
    private static final String TAG = "MainMenuActivity";

    // +++++++++++++++++++++
    // Attributes
    // +++++++++++++++++++++

    private FragmentManager fragmentManager;

    /**
     * The activity's toolbar; when it is missing, setupActionBar does nothing.
     */
    private Toolbar toolbar;
    /**
     * Custom title view; when it exists, the action bar's own title is turned off and displayView
     * writes section titles here.
     */
    private TextView toolbarTitleTextView;
    /**
     * Top padding is reset on every displayView call so that content clears the toolbar, except on
     * the home view.
     */
    private View fragmentContainer;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * Fixed slots per menu item (0 home through 9 about), sized to the menu item count on the
     * first displayView call, so the menu must hold at least ten items or the higher slots fail.
     */
    private BaseFragment[] mainFragments;

    // +++++++++++++++++++++
    // Methods
    // +++++++++++++++++++++

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding object returned here is not kept; views are looked up by id below.
        DataBindingUtil.setContentView(this, R.layout.activity_main);

        // setup UI

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        fragmentContainer = findViewById(R.id.containerFragment);

        // init ActionBar
        setupActionBar();
        // init NavigationView
        setupNavigationView();

        // The keyboard is hidden as soon as the drawer starts to move, whether dragged by a finger
        // or settling under its own animation.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                switch (newState){
                    case DrawerLayout.STATE_DRAGGING:
                    case DrawerLayout.STATE_SETTLING:
                        Utils.hideKeyboard(MainMenuActivity.this);
                        break;
                }
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        // Brings the toggle's indicator in line with the drawer's current open or closed state.
        drawerToggle.syncState();

        // Must be set before displayView, because performFragmentTransaction uses it.
        fragmentManager = getSupportFragmentManager();
        // Also checks the home item in the drawer through displayView.
        displayView(R.id.homeItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up button opens the drawer from the start edge instead of navigating
                // up.
                drawerLayout.openDrawer(Gravity.START);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Configures ActionBar (toolbar)
     */
    private void setupActionBar() {
        if (toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);
        // Applies the translucent status bar and pads the toolbar on Lollipop and above.
        setTranslucentWindow(toolbar);

        // ActionBar configuration
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            toolbarTitleTextView = (TextView) findViewById(R.id.toolbarTitleTextView);
            // The platform title is hidden only when the custom title view exists; otherwise the
            // action bar keeps its own.
            if(toolbarTitleTextView != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Configures NavigationView
     */
    private void setupNavigationView() {
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        if (navigationView != null) {
            Menu navigationMenu = navigationView.getMenu();
            for (int i = 0; i < navigationMenu.size(); i++) {
                MenuItem menuItem = navigationMenu.getItem(i);
                // Each item title is wrapped in a span using the courier_new_bold typeface from
                // FontCache, covering its whole length.
                SpannableString s = new SpannableString(menuItem.getTitle());
                s.setSpan(new TypefaceSpan(FontCache.getInstance(this), "courier_new_bold"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuItem.setTitle(s);
            }

            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {

                            // Picking the item already checked only closes the drawer and does not
                            // rebuild the view.
                            if (!item.isChecked()) {
                                displayView(item.getItemId());
                            }

                            drawerLayout.closeDrawers();
                            // Returning true lets the navigation view mark the picked item as
                            // selected.
                            return true;
                        }
                    });
        }
    }

    /**
     * Performs simple fragment management task
     *
     * @param fragment     fragment to be added/replaced
     * @param fragmentArgs args to pass to fragment
     */
    private void performFragmentTransaction(BaseFragment fragment, Bundle fragmentArgs) {

        if (fragment == null) {
            Log.w(TAG, "performTransaction, fragment is null");
            return;
        }

        // A fragment already on screen is left alone, so nothing is committed.
        if (fragment.isVisible()) {
            Log.w(TAG, "performTransaction, fragment is already visible");
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (fragmentArgs != null) {
            // Arguments are set only when given; displayView always passes null.
            fragment.setArguments(fragmentArgs);
        }

        boolean isInTransaction = false;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment addedFragment : fragmentList) {
                // Only tagged BaseFragments are considered; fragments added here are always
                // tagged, so they qualify.
                if (addedFragment != null && (addedFragment instanceof BaseFragment) && (addedFragment.getTag() != null)) {
                    // if fragment already in transaction, display it
                    if (addedFragment.getClass() == fragment.getClass()) {
                        transaction.show(addedFragment);
                        isInTransaction = true;
                    } else if (addedFragment.isVisible()) {
                        // Every other visible fragment is hidden, so at most one section stays
                        // visible.
                        transaction.hide(addedFragment);
                    }
                }
            }
        }
        // else fragment not in transaction, add it
        if (!isInTransaction) {
            // Tagged with the simple class name, for example "HomeFragment", which the tag check
            // above relies on.
            transaction.add(R.id.containerFragment, fragment, fragment.getClass()
                    .getSimpleName());
        }

        try {
            // Allowing state loss lets a switch made after the state is saved go through without
            // throwing; any other failure is only logged.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * allow to display given view
     *
     * @param viewId id of the view (related to navigation menu item id)
     */
    public void displayView(int viewId) {
        // computing padding for toolbar height
        int containerPaddingTopAmount = Utils.getActionBarHeight(this);
        // The translucent status bar adds its height on top of the action bar. For example, 168 px
        // plus 72 px gives 240 px of padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            containerPaddingTopAmount += Utils.getStatusBarHeight(this);
        }

        // retrieve menu from navigation view and set selected item
        Menu menu = navigationView.getMenu();
        BaseFragment fragmentToPerformTransaction = null;
        // Stays empty for the home view, which clears the custom title.
        String toolbarTitle = "";

        // selecting menu item
        MenuItem item = menu.findItem(viewId);
        if(item != null){
            // The item is checked here as well, so calls from code keep the drawer's highlight in
            // line with the shown section.
            item.setChecked(true);
        }

        if (mainFragments == null) {
            // Created once, then reused for the life of this activity instance.
            mainFragments = new BaseFragment[menu.size()];
        }

        switch (viewId) {
            // Unknown ids fall through to the home branch.
            case R.id.homeItem:
            default:
                if (mainFragments[0] == null) {
                    mainFragments[0] = new HomeFragment();
                }
                // no toolbar padding on home view
                containerPaddingTopAmount = 0;
                // Home gets zero padding, so its content starts under the toolbar.
                fragmentToPerformTransaction = mainFragments[0];
                break;
            case R.id.reservationItem:
                // Each slot is filled on first use; later selections reuse the same instance.
                if (mainFragments[1] == null) {
                    mainFragments[1] = new BookingFragment();
                }
                fragmentToPerformTransaction = mainFragments[1];
                toolbarTitle = getString(R.string.booking_view_title);
                break;
            case R.id.roomsItem:
                if (mainFragments[2] == null) {
                    mainFragments[2] = new RoomsFragment();
                }
                fragmentToPerformTransaction = mainFragments[2];
                toolbarTitle = getString(R.string.rooms_view_title);
                break;
            case R.id.servicesItem:
                if (mainFragments[3] == null) {
                    mainFragments[3] = new ServicesFragment();
                }
                fragmentToPerformTransaction = mainFragments[3];
                toolbarTitle = getString(R.string.services_view_title);
                break;
            case R.id.seminarItem:
                if (mainFragments[4] == null) {
                    mainFragments[4] = new SeminarRoomBookingFragment();
                }
                fragmentToPerformTransaction = mainFragments[4];
                toolbarTitle = getString(R.string.seminar_view_title);
                break;
            case R.id.photosItem:
                if (mainFragments[5] == null) {
                    mainFragments[5] = new PhotosFragment();
                }
                fragmentToPerformTransaction = mainFragments[5];
                toolbarTitle = getString(R.string.photos_view_title);
                break;
            case R.id.situationItem:
                if (mainFragments[6] == null) {
                    mainFragments[6] = new SituationFragment();
                }
                fragmentToPerformTransaction = mainFragments[6];
                toolbarTitle = getString(R.string.situation_view_title);
                break;
            case R.id.placesItem:
                if (mainFragments[7] == null) {
                    mainFragments[7] = new PlacesFragment();
                }
                fragmentToPerformTransaction = mainFragments[7];
                toolbarTitle = getString(R.string.places_view_title);
                break;
            case R.id.contactItem:
                if (mainFragments[8] == null) {
                    mainFragments[8] = new ContactFragment();
                }
                fragmentToPerformTransaction = mainFragments[8];
                toolbarTitle = getString(R.string.contact_view_title);
                break;
            case R.id.aboutItem:
                if (mainFragments[9] == null) {
                    mainFragments[9] = new AboutFragment();
                }
                fragmentToPerformTransaction = mainFragments[9];
                toolbarTitle = getString(R.string.about_view_title);
                break;
        }

        // updating toolbar title
        if(toolbarTitleTextView != null) {
            toolbarTitleTextView.setText(toolbarTitle);
        }

        // Applies the padding worked out above, or 0 for home.
        fragmentContainer.setPadding(0, containerPaddingTopAmount, 0, 0);

        // No arguments are passed to any section fragment.
        performFragmentTransaction(fragmentToPerformTransaction, null);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // AppCompat hands the menu key to the toolbar action bar, which would consume it before onKeyDown
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyDown(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // detecting menu button action
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The hardware menu key opens or closes the drawer and consumes the event.
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            } else {
                drawerLayout.closeDrawer(Gravity.START);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true keeps an options menu with no entries.
        return true;
    }
}
