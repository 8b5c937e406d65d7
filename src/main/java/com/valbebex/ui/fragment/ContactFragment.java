/*
 * Shows a contact form and four buttons: two open web pages from string resources, one asks for
 * confirmation and then places a phone call, and one posts the form. The phone path runs
 * callHotel, which starts the call if CALL_PHONE is already granted and otherwise requests it.
 * onRequestPermissionsResult then calls callHotel again on a grant, or shows a toast on denial.
 * Sending reads the five fields, shows a progress indicator on the host activity and starts a
 * PostContactMessage task. The task's callback hides the progress and either clears the form or
 * asks the user to retry.
 */
package com.valbebex.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.valbebex.R;
import com.valbebex.task.PostContactMessage;
import com.valbebex.ui.activity.BaseActivity;
import com.valbebex.util.DialogUtils;
import com.valbebex.util.Utils;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ContactFragment.class.getSimpleName();
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code goes to the superclass.
     */
    private static final int REQUEST_CODE_CALL_PHONE_PERMISSION = 0;
    private EditText inputFullName;
    private EditText inputEmail;
    private EditText inputPhone;
    private EditText inputSubject;
    private EditText inputMessage;

    /**
     * Host activity, set in onAttach before any view exists; the send and phone paths use it for
     * the progress overlay, the confirmation dialog and toasts.
     */
    private BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity is not a BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact, container, false);

        View view = binding.getRoot();

        inputFullName = (EditText) view.findViewById(R.id.inputFullName);
        inputEmail = (EditText) view.findViewById(R.id.inputEmail);
        inputPhone = (EditText) view.findViewById(R.id.inputPhone);
        inputSubject = (EditText) view.findViewById(R.id.inputSubject);
        inputMessage = (EditText) view.findViewById(R.id.inputMessage);

        // All four buttons share this fragment as their listener; onClick tells them apart by view
        // id.
        view.findViewById(R.id.facebookButton).setOnClickListener(this);
        view.findViewById(R.id.tripAdvisorButton).setOnClickListener(this);
        view.findViewById(R.id.phoneButton).setOnClickListener(this);
        view.findViewById(R.id.sendButton).setOnClickListener(this);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE_PERMISSION:
                // Counts as granted only when exactly the CALL_PHONE permission came back granted.
                // An empty permissions array, as when the request is interrupted, fails the length
                // check before grantResults[0] is read.
                if (permissions.length == 1 && permissions[0].equals(Manifest.permission.CALL_PHONE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    callHotel();
                } else {
                    // Permission denied
                    Toast.makeText(getActivity(), R.string.call_permission_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void callHotel() {
        // Checked here because both the dialog action and the permission callback route through
        // this method; starting ACTION_CALL without the grant throws SecurityException.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            // The resource string is parsed as the call URI as it stands, so it has to be in tel:
            // form for ACTION_CALL.
            callIntent.setData(Uri.parse(getActivity().getString(R.string.contact_phone_number)));
            startActivity(callIntent);
        } else {
            // Uses the fragment's own requestPermissions so the result is delivered to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CODE_CALL_PHONE_PERMISSION);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebookButton:
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.contact_facebook_webpage))));
                break;
            case R.id.tripAdvisorButton:
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.contact_tripadvisor_webpage))));
                break;
            case R.id.phoneButton:
                // Asks for confirmation first: the first Runnable calls callHotel and the second
                // does nothing, so declining just closes the dialog.
                DialogUtils.showAlertDialog(activity, activity.getString(R.string.confirm_call_hotel_title),
                        activity.getString(R.string.confirm_call_hotel_msg),
                        true, activity.getString(R.string.YES), activity.getString(R.string.NO),
                        new Runnable() {
                            @Override
                            public void run() {
                                callHotel();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                // DO NOTHING
                            }
                        }
                );
                break;
            case R.id.sendButton:
                // Values go to the task exactly as typed, empty strings included.
                String fullName = inputFullName.getText().toString();
                String phone = inputPhone.getText().toString();
                String email = inputEmail.getText().toString();
                String subject = inputSubject.getText().toString();
                String message = inputMessage.getText().toString();

                Utils.hideKeyboard(activity);
                // The progress indicator stays shown until one of the callbacks below calls
                // hideProgress.
                activity.showProgress(false, getString(R.string.please_wait), null);

                PostContactMessage postContactMessage = new PostContactMessage(getContext(), fullName, phone, email, subject, message);

                // Registered before start() so that neither outcome can be reported before a
                // callback exists.
                postContactMessage.registerCallback(new PostContactMessage.PostContactMessageCallback() {
                    @Override
                    public void onSuccessPostMessage() {
                        Log.i(TAG, "onSuccessPostMessage");
                        activity.hideProgress();
                        // Focus moves back to the first field before the fields are emptied, which
                        // leaves the form ready for a new message.
                        inputFullName.requestFocus();
                        inputFullName.getText().clear();
                        inputEmail.getText().clear();
                        inputPhone.getText().clear();
                        inputSubject.getText().clear();
                        inputMessage.getText().clear();
                        Toast.makeText(activity, R.string.contact_post_message_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailurePostMessage() {
                        Log.i(TAG, "onFailurePostMessage");
                        activity.hideProgress();
                        // Field contents are kept on failure, so the user can send again without
                        // retyping.
                        Toast.makeText(activity, R.string.contact_post_message_retry, Toast.LENGTH_SHORT).show();
                    }
                });

                postContactMessage.start();

                break;
        }
    }

    /**
     * BaseFragment visibility hooks; this screen does no work when it is shown or hidden.
     */
    @Override
    public void onShowFragment() {
    }

    @Override
    public void onHideFragment() {
    }
}
