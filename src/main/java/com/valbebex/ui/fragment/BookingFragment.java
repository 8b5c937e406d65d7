/*
 * Hosts a booking web page in a WebView inside a pull-to-refresh layout, with a menu that switches
 * between the booking page and a cart page. Loading state lives in listLoadState and is set by a
 * WebViewClient installed on every load. That state drives the refresh spinner and blocks menu
 * switches while a page loads. While shown, the fragment registers with its BaseActivity for back
 * presses, so back walks WebView history first; when hidden, it unregisters.
 */
package com.valbebex.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbebex.R;
import com.valbebex.ui.activity.BaseActivity;
import com.valbebex.util.DialogUtils;
import com.valbebex.util.Enums;

public class BookingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseActivity.BackPressListener {
    private static final String TAG = BookingFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private MenuItem actionCart;
    private MenuItem actionBooking;
    private WebView webView;
    /**
     * Set to REFRESHING when a page starts loading, and back to IDLE when it finishes or fails.
     */
    private Enums.ListLoadState listLoadState = Enums.ListLoadState.IDLE;

    @Override
    public void onShowFragment() {
        // Restores the spinner on show, because onHideFragment clears it even if a load is still
        // running.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(listLoadState == Enums.ListLoadState.REFRESHING
                    || listLoadState == Enums.ListLoadState.LOADING_NEXT_PAGE);

        FragmentActivity activity = getActivity();
        // Registers only when the host is a BaseActivity; other hosts never route back presses
        // here.
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).registerBackListener(this);
    }

    @Override
    public void onHideFragment() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).unregisterBackListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_booking, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        webView = (WebView) view.findViewById(R.id.webView);
        swipeRefreshLayout.setOnRefreshListener(this);

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // JavaScript is enabled, and the wide viewport with overview mode zooms the page out
            // to fit the screen width.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the first load once the view exists; a swipe down reaches the same onRefresh
        // later.
        onRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.booking_items, menu);

        actionCart = menu.findItem(R.id.action_cart);
        actionBooking = menu.findItem(R.id.action_booking);
        // The booking page is shown first, so only the cart action starts visible.
        if (actionBooking != null)
            actionBooking.setVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void refreshWebPage(String url) {
        // A new client is installed on every load, replacing the previous one; all its callbacks
        // share listLoadState with the menu handlers.
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listLoadState = Enums.ListLoadState.REFRESHING;
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listLoadState = Enums.ListLoadState.IDLE;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning false lets the WebView handle key events itself, as typing in the page needs.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listLoadState = Enums.ListLoadState.IDLE;
                swipeRefreshLayout.setRefreshing(false);

                // Skipped once the fragment is detached, since getActivity and getString need an
                // attached fragment.
                if (isAdded())
                    DialogUtils.showAlertDialog(getActivity(), getString(R.string.network_down), getString(R.string.no_content), true, getString(R.string.retry), new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    });
            }

        };

        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    @Override
    public void onRefresh() {
        refreshWebPage(getString(R.string.booking_webpage));
        // The booking page is shown again, so the menu offers the cart, as on back.
        if (actionCart != null)
            actionCart.setVisible(true);
        if (actionBooking != null)
            actionBooking.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart:
                // Ignored while a page is loading, so the menu toggle can't get out of step with
                // the page being loaded.
                if (listLoadState != Enums.ListLoadState.IDLE)
                    return true;

                // Loading the cart adds it to WebView history, which is what lets the booking
                // action and back return to the previous page.
                refreshWebPage(getString(R.string.booking_cart_webpage));
                if (actionCart != null)
                    actionCart.setVisible(false);
                if (actionBooking != null)
                    actionBooking.setVisible(true);
                return true;

            case R.id.action_booking:
                if (listLoadState != Enums.ListLoadState.IDLE)
                    return true;

                // Returns by going back in history instead of reloading the booking page; with no
                // history, only the menu toggles.
                if (webView != null && webView.canGoBack())
                    webView.goBack();
                if (actionCart != null)
                    actionCart.setVisible(true);
                if (actionBooking != null)
                    actionBooking.setVisible(false);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean overrideBackAction() {
        // The activity consults this to decide whether to hand the back press to this fragment; it
        // is true only while the WebView has history.
        return webView != null && webView.canGoBack();
    }

    @Override
    public void onBackPressed() {
        // The menu resets to show cart even when there was no history to go back through.
        if (webView != null && webView.canGoBack())
            webView.goBack();

        if (actionCart != null)
            actionCart.setVisible(true);
        if (actionBooking != null)
            actionBooking.setVisible(false);
    }
}
