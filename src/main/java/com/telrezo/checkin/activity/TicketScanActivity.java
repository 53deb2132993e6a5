/*
 * Scans QR codes with the back camera, sends the decoded text to the check-in service, and shows
 * the result in a top banner with a short vibration. createCameraSource builds a QR-only detector
 * whose processor reacts to a detection by releasing the detector, making one checkin call, and
 * rebuilding the detector and camera source. flag and count block further calls until a delayed
 * runnable clears them, and that runnable also restarts the preview. The preview also starts in
 * onResume and stops in onPause. An accepted ticket is posted on the default EventBus as a
 * NotifyTicketValidated.
 */
package com.telrezo.checkin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.shasin.notificationbanner.Banner;
import com.telrezo.checkin.R;
import com.telrezo.checkin.models.ticket.ValidateTicketResponse;
import com.telrezo.checkin.ui.barcode.BarcodeGraphic;
import com.telrezo.checkin.ui.barcode.BarcodeTrackerFactory;
import com.telrezo.checkin.ui.barcode.camera.CameraSource;
import com.telrezo.checkin.ui.barcode.camera.CameraSourcePreview;
import com.telrezo.checkin.ui.barcode.camera.GraphicOverlay;
import com.telrezo.checkin.utils.NotifyTicketValidated;
import com.telrezo.checkin.utils.http.HttpUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketScanActivity extends BaseActivity {

    private static final String TAG = "Barcode-reader";
    public static final String BarcodeObject = "QRcode";
    /**
     * Request code given to the Play Services error dialog in startCameraSource.
     */
    private static final int RC_HANDLE_GMS = 9001;
    private CameraSourcePreview mPreview;
    /**
     * This is replaced by each createCameraSource call and set to null when a preview start throws
     * IOException. Every start path checks it for null first.
     */
    private CameraSource mCameraSource;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    BarcodeDetector barcodeDetector;
    Activity activity;
    View rootview;
    LayoutInflater layoutInflater;
    /**
     * qr_event_name and qr_event_message first point at views in the activity layout. The response
     * paths later reassign them to text views inside whichever banner was just made.
     */
    TextView qr_event_name, qr_event_message, success_response, limit_exceed, invalid_qrcode;
    View view_one, view_two, view_three;

    @OnClick(R.id.btn_cancel)
     void onCancelClick() {
        // Result code 16 goes back to the caller on both cancel and back, so the caller cannot
        // tell the two apart.
        setResult(16);
        this.finish();
        // This comes after finish, so the fade-in and push-out pair replaces the default exit
        // transition.
        overridePendingTransition(R.anim.screen_fade_in_transition, R.anim.push_out_right);
    }



    @Override
    public void onBackPressed() {
        setResult(16);
        super.onBackPressed();
    }

    @Override
    protected void setupViews() {
    }

    String scannedValue;
    boolean stat_green = false, stat_max = false, stat_invalid = false;
    /**
     * flag and count together gate the network call. The first detection sets flag and raises
     * count to 1, so later detections skip the call because flag is true. Only a restart runnable
     * sets flag back to false and count to 0.
     */
    boolean flag = false;
    int count = 0;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_ticket_scan);

        activity = this;
        limit_exceed = findViewById(R.id.max_exceed);
        success_response = findViewById(R.id.success_exceed);
        invalid_qrcode = findViewById(R.id.invalid_qr);
        view_one = findViewById(R.id.one);
        view_two = findViewById(R.id.two);
        view_three = findViewById(R.id.three);
        layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        qr_event_name = (TextView) findViewById(R.id.qr_event_name);
        qr_event_message = (TextView) findViewById(R.id.qr_event_message);
        mPreview = (CameraSourcePreview) findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay) findViewById(R.id.graphicOverlay);

        // createCameraSource uses mGraphicOverlay, so it must run after the overlay lookup above.
        // rootview is read only later, when a response shows a banner.
        createCameraSource();
        rootview = findViewById( R.id.content); // get root element of current activity.
    }

    // creates a new instance of the camera.
    @SuppressLint("InlinedApi")
    private void createCameraSource() {
        Context context = getApplicationContext();

        // Only the QR_CODE format is decoded, so other barcode types in view produce no
        // detections.
        barcodeDetector = new BarcodeDetector.Builder(context)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        new BarcodeTrackerFactory(mGraphicOverlay) {
            @Override
            public void onCodeDetected(Barcode barcode) {


                Log.v("udetect", "detect");

            }
        };

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {

            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // When one frame holds two QR codes, size() is 2, but only valueAt(0), the first
                // entry of the sparse array, is sent.
                final SparseArray<Barcode> qrcodes = detections.getDetectedItems();
                Log.v("jkon", "qrcode  " + qrcodes.size());
                if (qrcodes.size() > 0) {
                    // qrcode data as string
                    barcodeDetector.release();
                    String displayValue = qrcodes.valueAt(0).displayValue;
                    Log.e("s", displayValue);
                    // The first detection passes, with flag false and count becoming 1. A second
                    // detection before a reset sees flag true and does nothing.
                    if (!flag) {
                        flag = true;
                        count++;
                        if (count == 1) {
                            Log.v("ucount", "items");
                            // checkin is enqueued asynchronously. Retrofit runs this callback on
                            // the Android main thread, so the banner and view calls inside it run
                            // on the UI thread.
                            HttpUtils.getHttpService().checkin(displayValue).enqueue(new Callback<ValidateTicketResponse>() {
                                @Override
                                public void onResponse(Call<ValidateTicketResponse> call, Response<ValidateTicketResponse> response) {
                                    // The progress dialog is dismissed only when it exists and is
                                    // currently added, so a reply that comes with no dialog
                                    // showing skips this.
                                    if (progressDialog != null && progressDialog.isAdded()) {
                                        progressDialog.dismiss();
                                    }

                                    // There are four outcomes. A success status waits 5 s, a
                                    // non-success status 7 s, an HTTP error 5 s, and a network
                                    // failure 5 s. Every path except the network failure stops the
                                    // preview first, and every path ends with a delayed camera
                                    // restart, left to onResume while the screen is not in front.
                                    if (response.isSuccessful()) {
                                        // isStatusSuccess separates an accepted ticket from a 2xx
                                        // reply that the service still refused. The refusal goes
                                        // to the else branch with the service's message.
                                        if (response.body().isStatusSuccess()) {
                                            ValidateTicketResponse result = response.body();
                                            mPreview.stop();

                                            // If a banner is already showing, no new banner or
                                            // vibration is made. The delayed restart and the
                                            // EventBus post below still run.
                                            if (!Banner.getInstance().isShowBanner()) {

                                                Banner.make(rootview, activity, Banner.TOP, R.layout.custom_banner);

                                                // Banner.make inflates the layout itself, so its
                                                // text views are found through getBannerView and not
                                                // through the activity.
                                                qr_event_name = ((TextView) Banner.getInstance().getBannerView().findViewById(R.id.qr_event_name));
                                                qr_event_message = ((TextView) Banner.getInstance().getBannerView().findViewById(R.id.qr_event_message));
                                                qr_event_name.setSelected(true);

                                                qr_event_name.setText(result.getEvent_name());

                                                result.getPriceLevelName();
                                                qr_event_message.setText(result.getMessage());
                                                Banner.getInstance()
                                                        .setCustomAnimationStyle(R.style.NotificationAnimationTop);
                                                Banner.getInstance().show();
                                                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                                // VibrationEffect exists from API 26 on, and older
                                                // devices fall back to the plain duration overload.
                                                // Both give the same 100 ms pulse.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                                                } else {
                                                    v.vibrate(100);
                                                }
                                            }
                                            // new Handler() binds to the looper of the current
                                            // thread, which here is the callback's main thread.
                                            // The runnable fires 5000 ms later and re-arms
                                            // scanning.
                                            new Handler().postDelayed(new Runnable() {

                                                // Using handler with postDelayed called runnable run method

                                                @Override
                                                public void run() {
                                                    Banner.getInstance().dismissBanner();
                                                    if (mCameraSource != null) {
                                                        try {
                                                            // Without camera permission the runnable returns
                                                            // before the reset, so flag stays true and count
                                                            // stays 1, and no later detection can start a
                                                            // checkin.
                                                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                                                return;
                                                            stat_green = true;
                                                            // On this path flag and count are cleared only when
                                                            // the surface holder is non-null.
                                                            if (mPreview.getmSurfaceView().getHolder() != null) {
                                                                count = 0;
                                                                flag = false;
                                                                // mCameraSource is the one rebuilt right after the
                                                                // call was enqueued, so a restart here runs with the
                                                                // fresh detector.
                                                                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                                                                    mPreview.start(mCameraSource, mGraphicOverlay);
                                                            }
                                                        } catch (IOException e) {
                                                            Log.e(TAG, "Unable to start camera source.", e);
                                                            // After a failed start the source is released and
                                                            // set to null, so later null checks, including the
                                                            // one in onResume, skip the camera.
                                                            mCameraSource.release();
                                                            mCameraSource = null;
                                                        }
                                                    }
                                                }

                                            }, 5000); // 5000ms delay (5 seconds)

                                            // The fields are copied from the response into a
                                            // NotifyTicketValidated event. Subscribers on the
                                            // default EventBus get the price level, registration
                                            // id, consumed-ticket value and price levels.
                                            NotifyTicketValidated notifyTicketValidated = new NotifyTicketValidated();
                                            notifyTicketValidated.setPriceLevel(result.getPriceLevel());
                                            notifyTicketValidated.setRegistrationId(result.getRegistrationId());
                                            notifyTicketValidated.setTicketConsumed(result.getTicketConsumed());
                                            notifyTicketValidated.setPriceLevels(result.getPriceLevels());

                                            EventBus.getDefault().post(notifyTicketValidated);

                                        } else {
                                            // On a refused ticket the preview also stops, and a
                                            // max-attempts banner shows the service's own message.
                                            mPreview.stop();
                                            if (!Banner.getInstance().isShowBanner()) {
                                                Banner.make(rootview, activity, Banner.TOP, R.layout.layout_max_attempts);
                                                qr_event_name = ((TextView) Banner.getInstance().getBannerView().findViewById(R.id.max_attempts));
                                                qr_event_name.setSelected(true);
                                                qr_event_name.setText("   " + response.body().getMessage());
                                                Banner.getInstance()
                                                        .setCustomAnimationStyle(R.style.NotificationAnimationTop);
                                                Banner.getInstance().show();
                                                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                                                } else {
                                                    v.vibrate(100);
                                                }
                                            }
                                            new Handler().postDelayed(new Runnable() {

                                                // Using handler with postDelayed called runnable run method

                                                @Override
                                                public void run() {

                                                    if (mCameraSource != null) {
                                                        try {
                                                            // Unlike the success path, here the banner is
                                                            // dismissed only when mCameraSource is non-null,
                                                            // inside the try.
                                                            Banner.getInstance().dismissBanner();
                                                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                                                return;
                                                            count = 0;
                                                            flag = false;

                                                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                                                                mPreview.start(mCameraSource, mGraphicOverlay);
                                                            // stat_max is set after the start attempt, so an
                                                            // IOException from start leaves it false.
                                                            stat_max = true;
                                                        } catch (IOException e) {
                                                            Log.e(TAG, "Unable to start camera source.", e);
                                                            mCameraSource.release();
                                                            mCameraSource = null;
                                                        }
                                                    }
                                                }

                                            }, 7000); // 7000ms delay (7 seconds)
                                        }
                                    } else {
                                        // A non-2xx status has no parsed body in Retrofit, so the
                                        // banner shows fixed text and not a message from the
                                        // service.
                                        mPreview.stop();
                                        if (!Banner.getInstance().isShowBanner()) {
                                            Banner.make(rootview, activity, Banner.TOP, R.layout.custom_ivalid_qr);
                                            qr_event_name = ((TextView) Banner.getInstance().getBannerView().findViewById(R.id.tv_invalid_qr));
                                            qr_event_name.setSelected(true);
                                            qr_event_name.setText("        Darn, something went wrong. Check back in few minutes.");
                                            Banner.getInstance()
                                                    .setCustomAnimationStyle(R.style.NotificationAnimationTop);
                                            Banner.getInstance().show();
                                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                                            } else {
                                                v.vibrate(100);
                                            }
                                        }
                                        new Handler().postDelayed(new Runnable() {

                                            // Using handler with postDelayed called runnable run method

                                            @Override
                                            public void run() {

                                                Banner.getInstance().dismissBanner();

                                                if (mCameraSource != null) {
                                                    try {
                                                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                                            return;
                                                        // stat_invalid is set before the reset and the
                                                        // start, so it stays true even when start throws.
                                                        stat_invalid = true;
                                                        count = 0;
                                                        flag = false;
                                                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                                                            mPreview.start(mCameraSource, mGraphicOverlay);

                                                    } catch (IOException e) {
                                                        Log.e(TAG, "Unable to start camera source.", e);
                                                        mCameraSource.release();
                                                        mCameraSource = null;
                                                    }
                                                }
                                            }

                                        }, 5000); // 5000ms delay (5 seconds)
                                    }
                                }

                                @Override
                                public void onFailure(Call<ValidateTicketResponse> call, Throwable t) {
                                    // Here the banner is made without the isShowBanner check, and
                                    // the vibration below lasts 200 ms, twice as long as on the
                                    // other paths.
                                    Banner.make(rootview, activity, Banner.TOP, R.layout.custom_ivalid_qr);
                                    qr_event_name = ((TextView) Banner.getInstance().getBannerView().findViewById(R.id.tv_invalid_qr));
                                    qr_event_name.setSelected(true);
                                    // The text comes from the invalid_qr_response string resource
                                    // and not from a literal.
                                    String invalid_qr = getResources().getString(R.string.invalid_qr_response);
                                    qr_event_name.setText("   " + invalid_qr);
                                    Banner.getInstance().setCustomAnimationStyle(R.style.NotificationAnimationTop);
                                    Banner.getInstance().show();
                                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } else {
                                        v.vibrate(200);
                                    }
                                    new Handler().postDelayed(new Runnable() {

                                        // Using handler with postDelayed called runnable run method

                                        @Override
                                        public void run() {
                                            Banner.getInstance().dismissBanner();

                                            if (mCameraSource != null) {
                                                try {
                                                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                                        return;
                                                    count = 0;
                                                    flag = false;
                                                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                                                        mPreview.start(mCameraSource, mGraphicOverlay);

                                                } catch (IOException e) {
                                                    Log.e(TAG, "Unable to start camera source.", e);
                                                    mCameraSource.release();
                                                    mCameraSource = null;
                                                }
                                            }
                                        }

                                    }, 5000); // 5000ms delay (5 seconds)
                                }
                            });
                            // This runs right after enqueue, not in the callback. The old detector
                            // was released above, so a new detector and CameraSource are built now
                            // and stored for the delayed restart to start.
                            createCameraSource();
                        }

                    }
                }
            }
        });

        // The detector may report that it is not operational while its dependencies are
        // unavailable. The camera source is still built either way.
        if (!barcodeDetector.isOperational()) {
            Log.w(TAG, "Detector dependencies are not yet available.");

            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            registerReceiver(null, lowstorageFilter);
        }

        // The screen size is read in pixels and passed height first. On a 1080x2340 portrait
        // screen, for example, the request is (2340, 1080).
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(displayMetrics.heightPixels, displayMetrics.widthPixels);

        // ICE_CREAM_SANDWICH is API 14, so newer devices ask for continuous-picture focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = builder.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // The built source replaces mCameraSource, which onResume and the restart runnables start.
        mCameraSource = builder.setFlashMode(null).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview starts each time the activity comes to the front. This covers a response
        // that arrived while the activity was not resumed, because its runnable skipped the start.
        startCameraSource();
    }

    // stops the camera.
    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            // The preview stops while the activity is paused. Pending restart runnables check the
            // lifecycle and skip the start until onResume runs again.
            mPreview.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
    }

    @SuppressLint("MissingPermission")
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // The error dialog, where Play Services offers one, is shown, but the method still goes on
        // to start the camera.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            if (dlg != null)
                dlg.show();
        }

        // mCameraSource is null after an earlier failed start, and then nothing is started.
        if (mCameraSource != null) {
            try {

                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                // On failure the source is released and set to null, so later resumes skip it.
                Log.e(TAG, "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    private void simpleIconAnim(LinearLayout v) {
        // With REVERSE mode and INFINITE repeats, the alpha runs from 1 to 0 over 500 ms, back to
        // 1 over the next 500 ms, and keeps alternating, so the view blinks once per second.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);

        anim.setDuration(500); //manage the speed of the button

        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(anim);

    }
}
