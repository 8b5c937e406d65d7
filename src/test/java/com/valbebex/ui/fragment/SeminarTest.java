/*
 * Tests two seminar paths: the phone and email buttons in the seminar section of the main menu,
 * and the seminar-room booking form reached from the services list. callConfirmed drives the call
 * flow up to the pending CALL_PHONE request, and answer replays that request with a chosen grant
 * result, so each call test controls both the system permission and the reply. fill opens the
 * booking form from the fifth service and types five values. send clicks send and waits for a
 * toast count, which is how the tests know the request has finished.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.activity.ContactActivity;
import com.valbebex.ui.activity.MainMenuActivity;
import com.valbebex.ui.activity.SeminarRoomBookingActivity;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SeminarTest extends AppTest {

    /**
     * Opens the seminar section, taps the phone button and accepts the confirmation dialog. The
     * looper is idled after each click so that work queued on the main thread, such as showing the
     * dialog, runs before the asserts. Returns the activity once a CALL_PHONE request is recorded.
     */
    private MainMenuActivity callConfirmed() {
        MainMenuActivity activity = launch();
        open(activity, R.id.seminarItem);
        activity.findViewById(R.id.phoneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        return activity;
    }

    private static void answer(MainMenuActivity activity, int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Pops one recorded started intent, if there is one, so that what the tests read next can
        // only come after the permission result.
        shadowOf(activity).getNextStartedActivity();
        // Feeds the result back through the activity's callback with the recorded request code and
        // permission list. The one-element result array matches the single requested permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callsHotelOnceConfirmedAndAllowedAndEmailOpensContact() {
        MainMenuActivity activity = callConfirmed();
        // The shadow application is granted the permission as well as the callback getting
        // PERMISSION_GRANTED, so any permission check made by the code placing the call also
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call data is compared with the contact_phone_number string as it stands, so that
        // resource must hold the whole data string of the call intent.
        assertEquals(activity.getString(R.string.contact_phone_number), call.getDataString());
        activity.findViewById(R.id.emailButton).performClick();
        // The email button must lead to ContactActivity, which startNext checks.
        startNext(ContactActivity.class);
    }

    @Test
    public void refusedCallPermissionShowsToast() {
        MainMenuActivity activity = callConfirmed();
        answer(activity, PackageManager.PERMISSION_DENIED);
        // A refusal must show the denied toast and start nothing; null means no intent was
        // recorded after answer drained the queue.
        assertEquals(activity.getString(R.string.call_permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Position 4 is the Seminar rooms entry, the only service with a visible booking button.
     * Scrolling and then idling lets the RecyclerView bind that holder; without it
     * findViewHolderForAdapterPosition can return null.
     */
    private SeminarRoomBookingActivity fill(String email) {
        MainMenuActivity main = launch();
        open(main, R.id.servicesItem);
        RecyclerView list = main.findViewById(R.id.servicesRecyclerView);
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.serviceitem_booking_button).performClick();
        SeminarRoomBookingActivity activity = startNext(SeminarRoomBookingActivity.class).get();
        int[] ids = {R.id.inputFullName, R.id.inputPhone, R.id.inputEmail, R.id.inputDate, R.id.inputMessage};
        // Only the email varies between tests, so each test can pick a valid or malformed address
        // while the other four fields stay fixed.
        String[] values = {"Ali", "216716", email, "2026-12-24", "Hi!"};
        for (int i = 0; i < ids.length; i++) ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        return activity;
    }

    /**
     * toasts is the total number of toasts shown so far in the test, not the number expected from
     * this click. The second send in the retry test therefore waits for 2.
     */
    private static void send(SeminarRoomBookingActivity activity, int toasts) throws Exception {
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == toasts);
    }

    @Test
    public void sendsSeminarRequestToServer() throws Exception {
        SeminarRoomBookingActivity activity = fill("ali@example.com");
        send(activity, 1);
        assertEquals(activity.getString(R.string.contact_post_message_success), ShadowToast.getTextOfLatestToast());
        String line = printed.toString();
        // printed is read as the server's record of requests: a seminar request shows up as text
        // holding "seminar: " and each field as name=value.
        assertTrue(line, line.contains("seminar: "));
        for (String field : new String[] {"name=Ali", "phone=216716", "email=ali@example.com", "date=2026-12-24", "message=Hi!"}) {
            assertTrue(line, line.contains(field));
        }
        // A successful send must leave all five inputs empty.
        for (int id : new int[] {R.id.inputFullName, R.id.inputPhone, R.id.inputEmail, R.id.inputDate, R.id.inputMessage}) {
            assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void invalidEmailOrServerFailureShowsRetry() throws Exception {
        // With the malformed ali@example, the test expects the retry toast and no seminar line in
        // printed, so the form must not reach the server.
        SeminarRoomBookingActivity activity = fill("ali@example");
        send(activity, 1);
        String retry = activity.getString(R.string.contact_post_message_retry);
        assertEquals(retry, ShadowToast.getTextOfLatestToast());
        assertFalse(printed.toString().contains("seminar:"));
        ((EditText) activity.findViewById(R.id.inputEmail)).setText("ali@example.com");
        // With a valid email but the server stopped, the failed request must give the same retry
        // toast. send waits for a count of 2 because the count is cumulative.
        stopServer();
        send(activity, 2);
        assertEquals(retry, ShadowToast.getTextOfLatestToast());
        assertFalse(printed.toString().contains("seminar:"));
    }
}
