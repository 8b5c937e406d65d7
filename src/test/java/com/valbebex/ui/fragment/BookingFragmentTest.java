/*
 * Tests the booking web section. The toolbar shows a cart action on the booking page and a booking
 * action on the cart page. The refresh spinner follows page loading, back returns from the cart to
 * booking, actions wait while a page loads, and a load error offers a retry that reloads booking.
 * The tests drive the WebView client by hand, because Robolectric's WebView does not load pages.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.activity.BookingActivity;
import com.valbebex.ui.activity.MainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BookingFragmentTest extends AppTest {
    private WebView web;
    private Menu menu;
    private String booking, cart;

    /**
     * Reads views and URLs from the given activity, so it must run after the section's view
     * exists.
     */
    private void init(Activity a) {
        web = a.findViewById(R.id.webView);
        menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        booking = a.getString(R.string.booking_webpage);
        cart = a.getString(R.string.booking_cart_webpage);
    }

    // What the WebView does while loading a page: start, history entry, finish.
    private void page(String url, boolean finish) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        shadowOf(web).pushEntryToHistory(url);
        // Passing false leaves the page loading, which is how the tests check that actions wait.
        if (finish) client.onPageFinished(web, url);
    }

    private void action(int id) {
        menu.performIdentifierAction(id, 0);
        // Idling runs the load and the action changes that the press posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertActions(boolean cartShown) {
        // Exactly one of the two actions is visible at any time.
        assertEquals(cartShown, menu.findItem(R.id.action_cart).isVisible());
        assertEquals(!cartShown, menu.findItem(R.id.action_booking).isVisible());
    }

    @Test
    public void reservationShowsBookingAndCartPages() {
        MainMenuActivity a = launch();
        open(a, R.id.reservationItem);
        init(a);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) web.getParent();
        assertEquals(booking, shadowOf(web).getLastLoadedUrl());
        assertActions(true);
        page(booking, false);
        assertTrue(spinner.isRefreshing());
        // The client does not intercept the delete key, so that key reaches the page.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideKeyEvent(web, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        shadowOf(web).getWebViewClient().onPageFinished(web, booking);
        assertFalse(spinner.isRefreshing());

        action(R.id.action_cart);
        assertEquals(cart, shadowOf(web).getLastLoadedUrl());
        assertActions(false);
        page(cart, true);
        action(R.id.action_booking);
        assertEquals(booking, web.getOriginalUrl());
        assertActions(true);

        action(R.id.action_cart);
        page(cart, true);
        // Back from the cart returns to booking inside the page and does not close the activity.
        a.onBackPressed();
        assertEquals(booking, web.getOriginalUrl());
        assertFalse(a.isFinishing());
        assertActions(true);
    }

    @Test
    public void actionsWaitForThePageAndErrorOffersRetry() {
        BookingActivity a = Robolectric.buildActivity(BookingActivity.class).setup().get();
        init(a);
        page(booking, false);
        // While booking is still loading, the cart action does nothing: the last loaded URL and
        // the visible actions stay the same.
        action(R.id.action_cart);
        assertEquals(booking, shadowOf(web).getLastLoadedUrl());
        assertActions(true);

        shadowOf(web).getWebViewClient().onPageFinished(web, booking);
        action(R.id.action_cart);
        page(cart, false);
        // A connection error on the cart stops the spinner and shows a network-down dialog.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", cart);
        assertFalse(((SwipeRefreshLayout) web.getParent()).isRefreshing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.network_down),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button is the retry, and it reloads the booking page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(booking, shadowOf(web).getLastLoadedUrl());
        assertActions(true); // back on the booking page
    }
}
