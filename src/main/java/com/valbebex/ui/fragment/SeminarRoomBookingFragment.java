/*
 * Offers two ways to arrange a seminar room booking. The phone button asks for confirmation in a
 * yes/no dialog and then calls the number stored in resources. The email button opens
 * ContactActivity. Calling needs the CALL_PHONE runtime permission. callHotel either starts the
 * call or requests the permission, and onRequestPermissionsResult calls it again once granted or
 * shows a toast.
 */
package com.valbebex.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valbebex.R;
import com.valbebex.ui.activity.ContactActivity;
import com.valbebex.util.DialogUtils;

public class SeminarRoomBookingFragment extends BaseFragment {

    private static final String TAG = SeminarRoomBookingFragment.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View seminarFragmentView = DataBindingUtil.inflate(inflater, R.layout.fragment_seminar, container, false).getRoot();

        seminarFragmentView.findViewById(R.id.phoneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // YES runs callHotel; NO runs an empty Runnable, so the dialog just closes.
                DialogUtils.showAlertDialog(getActivity(),
                        getString(R.string.confirm_call_hotel_title),
                        getString(R.string.confirm_call_hotel_msg),
                        true,
                        getString(R.string.YES),
                        getString(R.string.NO),
                        new Runnable() {
                            @Override
                            public void run() {
                                callHotel();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() { }
                        });
            }
        });

        seminarFragmentView.findViewById(R.id.emailButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactIntent = new Intent(getContext(), ContactActivity.class);
                startActivity(contactIntent);
            }
        });


        return seminarFragmentView;
    }

    /**
     * Identifies this fragment's permission request; results with other codes go to the
     * superclass.
     */
    private static final int REQUEST_CODE_CALL_PHONE_PERMISSION = 0;
    protected void callHotel() {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why the
        // permission is checked first.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
            phoneCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            phoneCallIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            phoneCallIntent.setData(Uri.parse(getActivity().getString(R.string.contact_phone_number)));
            startActivity(phoneCallIntent);
        } else {
            // Requested through the fragment, so the answer arrives in this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_CALL_PHONE_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callHotel();
        } else {
            Toast.makeText(getActivity(), R.string.call_permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing here depends on visibility.
     */
    @Override
    public void onHideFragment() { }

    @Override
    public void onShowFragment() { }
}
