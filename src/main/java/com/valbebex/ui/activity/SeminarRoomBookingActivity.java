/*
 * Collects a name, phone, email, date and message from a form and sends them with a
 * PostSeminarRequest when the send button is tapped. Sending hides the keyboard, shows a progress
 * indicator, registers a callback and then starts the request. The callback hides the progress and
 * then either clears the form with a success toast or keeps the input with a retry toast.
 */
package com.valbebex.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valbebex.R;
import com.valbebex.task.PostSeminarRequest;
import com.valbebex.util.Utils;

/** Seminar room request form, sent to the hotel with PostSeminarRequest. */
public class SeminarRoomBookingActivity extends BaseActivity {
    private static final String TAG = SeminarRoomBookingActivity.class.getSimpleName();

    private EditText inputFullName;
    private EditText inputPhone;
    private EditText inputEmail;
    private EditText inputDate;
    private EditText inputMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_seminar);

        initActionBar();

        // The fields are looked up once here and reused by sendSeminarRequest and by its callback.
        inputFullName = (EditText) findViewById(R.id.inputFullName);
        inputPhone = (EditText) findViewById(R.id.inputPhone);
        inputEmail = (EditText) findViewById(R.id.inputEmail);
        inputDate = (EditText) findViewById(R.id.inputDate);
        inputMessage = (EditText) findViewById(R.id.inputMessage);

        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSeminarRequest();
            }
        });
    }

    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbarTitleTextView)).setText(R.string.seminar_view_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Field values are read as plain strings at the moment of the tap, so later edits do not
     * change the request already being sent.
     */
    private void sendSeminarRequest() {
        String fullName = inputFullName.getText().toString();
        String phone = inputPhone.getText().toString();
        String email = inputEmail.getText().toString();
        String date = inputDate.getText().toString();
        String message = inputMessage.getText().toString();

        // hideKeyboard uses the focused view's window token, which after typing belongs to one of
        // the form fields.
        Utils.hideKeyboard(this);
        // The indicator shown here stays until one of the two callback methods calls hideProgress.
        showProgress(false, getString(R.string.please_wait), null);

        PostSeminarRequest postSeminarRequest = new PostSeminarRequest(this, fullName, phone, email, date, message);

        postSeminarRequest.registerCallback(new PostSeminarRequest.PostSeminarRequestCallback() {
            @Override
            public void onSuccessPostSeminarRequest() {
                Log.i(TAG, "onSuccessPostSeminarRequest");
                hideProgress();
                // On success, focus returns to the first field and every field is emptied, ready
                // for another request.
                inputFullName.requestFocus();
                inputFullName.getText().clear();
                inputPhone.getText().clear();
                inputEmail.getText().clear();
                inputDate.getText().clear();
                inputMessage.getText().clear();
                Toast.makeText(SeminarRoomBookingActivity.this, R.string.contact_post_message_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailurePostSeminarRequest() {
                Log.i(TAG, "onFailurePostSeminarRequest");
                hideProgress();
                // On failure the typed values are kept, so the user can send again without
                // retyping them.
                Toast.makeText(SeminarRoomBookingActivity.this, R.string.contact_post_message_retry, Toast.LENGTH_SHORT).show();
            }
        });

        // The request is started last, after its callback has been registered.
        postSeminarRequest.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initActionBar simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
