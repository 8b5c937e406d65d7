/*
 * Drives the contact screen through its form, its post tasks and its buttons. send writes one
 * string per field into IDS, taken in order, clicks send and then waits on the cumulative toast
 * count, so each caller passes the running total of toasts. A valid post is checked through
 * printed, which holds the server's log line. Invalid input or a stopped server must end in the
 * retry toast. The remaining tests drop task callbacks before their answer arrives and check the
 * outgoing intents and the phone dialog.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.task.PostContactMessage;
import com.valbebex.task.PostSeminarRequest;
import com.valbebex.ui.activity.ContactActivity;
import com.valbebex.ui.activity.MainMenuActivity;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactFragmentTest extends AppTest {
    /**
     * VALID and every row given to send must list its values in this same field order, since
     * values[i] is written into IDS[i].
     */
    private static final int[] IDS = {R.id.inputFullName, R.id.inputPhone, R.id.inputEmail, R.id.inputSubject, R.id.inputMessage};
    private static final String[] VALID = {"Ali", "216716", "ali@example.com", "Rooms", "Hi!"};

    /**
     * values needs at least IDS.length entries, or the loop throws ArrayIndexOutOfBoundsException
     * before anything is sent.
     */
    private static void send(android.app.Activity activity, String[] values, int toasts) throws Exception {
        for (int i = 0; i < IDS.length; i++) ((EditText) activity.findViewById(IDS[i])).setText(values[i]);
        activity.findViewById(R.id.sendButton).performClick();
        // ShadowToast counts every toast since the test began, so toasts is a running total; for
        // example, the third submission waits for 3.
        waitFor(() -> ShadowToast.shownToastCount() == toasts);
    }

    private MainMenuActivity openContact() {
        MainMenuActivity activity = launch();
        open(activity, R.id.contactItem);
        return activity;
    }

    @Test
    public void sendsContactMessageFromSeminarEmailButton() throws Exception {
        MainMenuActivity main = launch();
        open(main, R.id.seminarItem);
        main.findViewById(R.id.emailButton).performClick();
        // The seminar email button opens ContactActivity, so the form is filled in that new
        // activity rather than in the main menu.
        ContactActivity activity = startNext(ContactActivity.class).get();
        send(activity, VALID, 1);
        assertEquals(activity.getString(R.string.contact_post_message_success), ShadowToast.getTextOfLatestToast());
        String line = printed.toString();
        assertTrue(line, line.contains("contact: "));
        // Each field must appear as key=value in the logged line, which shows that every input
        // reached the server unchanged.
        for (String field : new String[] {"name=Ali", "phone=216716", "email=ali@example.com", "subject=Rooms", "message=Hi!"}) {
            assertTrue(line, line.contains(field));
        }
        // A successful post empties every input.
        for (int id : IDS) assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
    }

    @Test
    public void invalidFormOrServerFailureShowsRetryAndSendsNothing() throws Exception {
        MainMenuActivity activity = openContact();
        String retry = activity.getString(R.string.contact_post_message_retry);
        // Each row differs from VALID in exactly one field: first the email, then the name, the
        // phone and the message, in that order.
        String[][] invalid = {{"Ali", "216716", "ali@example", "Rooms", "Hi!"}, {"Al", "216716", "ali@example.com", "Rooms", "Hi!"},
                {"Ali", "21671", "ali@example.com", "Rooms", "Hi!"}, {"Ali", "216716", "ali@example.com", "Rooms", "Hi"}};
        for (int i = 0; i < invalid.length; i++) {
            // Row i produces toast number i + 1, so all four rejections are counted separately.
            send(activity, invalid[i], i + 1);
            assertEquals(retry, ShadowToast.getTextOfLatestToast());
        }
        // No rejected form reached the server, because no "contact:" line was logged.
        assertFalse(printed.toString().contains("contact:"));
        stopServer();
        // A valid form with the server down takes the failure path and shows the same retry text,
        // as the fifth toast.
        send(activity, VALID, invalid.length + 1);
        assertEquals(retry, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formPostsAnsweredAfterTheScreenUnregisteredCallNothing() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // With all fields empty the request is invalid, which is enough to make the task post an
        // answer.
        PostContactMessage contact = new PostContactMessage(c, "", "", "", "", "");
        contact.registerCallback(new PostContactMessage.PostContactMessageCallback() {
            public void onSuccessPostMessage() { }
            public void onFailurePostMessage() { }
        });
        PostSeminarRequest seminar = new PostSeminarRequest(c, "", "", "", "", "");
        seminar.registerCallback(new PostSeminarRequest.PostSeminarRequestCallback() {
            public void onSuccessPostSeminarRequest() { }
            public void onFailurePostSeminarRequest() { }
        });
        for (Thread post : new Thread[] {contact, seminar}) {
            post.start();
            // join waits until run has finished, so the answer is already queued before the
            // callbacks are removed.
            post.join(); // the invalid form's answer is posted to the main thread
        }
        contact.unregisterCallback();
        seminar.unregisterCallback();
        // Draining the looper after unregistering delivers the queued answers with no callback
        // set; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void socialButtonsOpenPagesAndPhoneAsksToConfirm() {
        MainMenuActivity activity = openContact();
        int[][] buttons = {{R.id.facebookButton, R.string.contact_facebook_webpage}, {R.id.tripAdvisorButton, R.string.contact_tripadvisor_webpage}};
        for (int[] button : buttons) {
            activity.findViewById(button[0]).performClick();
            // getNextStartedActivity consumes the intent, so each pass checks the one started by
            // its own button.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(button[1]), intent.getDataString());
        }
        activity.findViewById(R.id.phoneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.confirm_call_hotel_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
