/*
 * Adds ticket scanning to any screen whose layout has a btn_scan view: a click checks the camera
 * permission, asks for it when needed, and opens TicketScanActivity for a result. When the scanner
 * returns success with data, the barcode's display value is sent to the check-in service through
 * Retrofit while the inherited progress dialog is shown. A ticket the server accepts produces a
 * success dialog and a NotifyTicketValidated event on the default EventBus carrying the price
 * level, registration id and consumed state, so any subscriber can react; every other outcome ends
 * in an error dialog. The permission request code and the activity request code link each
 * asynchronous callback back to the step that started it.
 */
package com.telrezo.checkin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.telrezo.checkin.R;
import com.telrezo.checkin.models.ticket.ValidateTicketResponse;
import com.telrezo.checkin.utils.Constants;
import com.telrezo.checkin.utils.DialogUtils;
import com.telrezo.checkin.utils.NotifyTicketValidated;
import com.telrezo.checkin.utils.http.HttpUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivityForScan extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult to tell this camera request apart from any other
     * permission request that reaches the activity.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    @Override
    public void setContentView(int layoutResID) {
        // super binds the views and runs setupViews first, so the scan button is wired after the
        // subclass setup; a layout without btn_scan simply gets no listener and no scanning.
        super.setContentView(layoutResID);
        final View scanbutton = findViewById(R.id.btn_scan);
        if (scanbutton != null) {
            scanbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The permission is checked on every click rather than once, because the user
                    // can revoke it while the screen stays open.
                    if (ActivityCompat.checkSelfPermission(BaseActivityForScan.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // We already have permission, so start the activity
                        startScanActivity();
                    } else {
                        // The answer arrives later in onRequestPermissionsResult, which opens the
                        // scanner if the permission was granted.
                        requestCameraPermission();
                    }

                }
            });

        }

    }
    private void requestCameraPermission() {

        ActivityCompat
                .requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);

    }

    protected void startScanActivity() {
        final Intent intent = new Intent(this, TicketScanActivity.class);
        // The scanner's result comes back to onActivityResult under the same
        // Constants.TICKET_ACTIVITY code.
        startActivityForResult(intent, Constants.TICKET_ACTIVITY);
        // Custom transition animation for opening the scanner
        overridePendingTransition(R.anim.pull_in_right, R.anim.screen_fade_out_transition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so results for other request codes keep their default handling.
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the scanner request are handled; a non-success result code, such as a
        // cancelled scan, or a result without data ends here with no dialog.
        if (requestCode == Constants.TICKET_ACTIVITY) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                Barcode barcode = null;
                if (data != null) {
                    // The scanner's result intent carries the Barcode under the "QRcode" key; its
                    // displayValue is the ticket code sent to the server.
                    barcode = data.getParcelableExtra("QRcode");
                    // Connectivity is checked before the dialog is shown, so an offline scan gets
                    // the no-internet message and no request is made.
                    if (HttpUtils.isInternetConnected(this)) {
                        // To Show progress dialog
                        progressDialog.show(this);
                        HttpUtils
                                .getHttpService()
                                .checkin(barcode.displayValue)
                                .enqueue(
                                        new Callback<ValidateTicketResponse>() {
                                            @Override
                                            public void onResponse(
                                                    final Call<ValidateTicketResponse> call,
                                                    final Response<ValidateTicketResponse> response) {
                                                // The progress dialog is dismissed first on every
                                                // response so it never stays up behind the result
                                                // dialog; isAdded skips the dismiss when the dialog
                                                // is not attached.
                                                if (progressDialog != null
                                                        && progressDialog.isAdded()) {
                                                    progressDialog.dismiss();
                                                }
                                                // A non-2xx response shows a general failure message.
                                                if (response.isSuccessful()) {

                                                    // A 2xx reply still carries its own status flag:
                                                    // only a true flag counts as a checked-in ticket,
                                                    // and the server's message is shown in both
                                                    // branches, as a success or a failure dialog.
                                                    if (response.body().isStatusSuccess()) {
                                                        ValidateTicketResponse ticketResponse = response
                                                                .body();
                                                        DialogUtils.showGeneralDialog(
                                                                BaseActivityForScan.this,
                                                                ticketResponse.getMessage(), true,
                                                                false, null);
                                                        // The event copies the three fields from the
                                                        // response that identify the validated ticket;
                                                        // posting it to the default EventBus lets any
                                                        // registered subscriber update without holding a
                                                        // reference to this activity.
                                                        NotifyTicketValidated itemDetail = new NotifyTicketValidated();
                                                        itemDetail.setPriceLevel(ticketResponse
                                                                .getPriceLevel());
                                                        itemDetail
                                                                .setRegistrationId(ticketResponse
                                                                        .getRegistrationId());
                                                        itemDetail.setTicketConsumed(ticketResponse
                                                                .getTicketConsumed());
                                                        EventBus.getDefault().post(itemDetail);
                                                    } else {
                                                        DialogUtils
                                                                .showGeneralDialog(
                                                                        BaseActivityForScan.this,
                                                                        response.body()
                                                                                .getMessage(),
                                                                        false, false, null);
                                                    }
                                                } else {
                                                    DialogUtils.showGeneralDialog(BaseActivityForScan.this,
                                                            getString(R.string.api_failure_alert), false, false, null);
                                                }
                                            }

                                            @Override
                                            public void onFailure(
                                                    final Call<ValidateTicketResponse> call,
                                                    final Throwable t) {
                                                if (progressDialog != null
                                                        && progressDialog.isAdded()) {
                                                    progressDialog.dismiss();
                                                }
                                                // An IOException means the request could not reach
                                                // the server or read its reply, so it gets the
                                                // network message; any other Throwable, such as a
                                                // reply that could not be parsed, gets the
                                                // no-response message.
                                                DialogUtils
                                                        .showGeneralDialog(
                                                                BaseActivityForScan.this,
                                                                t instanceof IOException ? getString(R.string.error_network)
                                                                        : getString(R.string.error_no_response),
                                                                false, false, null);
                                            }
                                        });
                    } else {
                        DialogUtils.showGeneralDialog(BaseActivityForScan.this,
                                getString(R.string.no_internet_connection), false, false, null);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requests with any other code go to the superclass so they keep their default handling.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Android delivers an empty grantResults when the permission request is interrupted; that
        // case and a denial both end here without opening the scanner.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanActivity();
            return;
        }

    }

}
