/*
 * Drives the sign-in screen. On creation it fetches remote configuration, then either opens a
 * migration screen, jumps straight to the event list for a stored session, or inflates the sign-in
 * layout with a splash fade and any remembered credentials. Email/password sign-in and
 * Facebook-token sign-in share one flag, isHTTPRequestCompleted, that blocks overlapping requests.
 * A successful server status creates a SessionManager session and, after a short delay, opens the
 * event list and finishes this screen. Each resume asks the server for the latest app version
 * until that check has been made, and may show a mandatory or skippable update alert that leads to
 * the store.
 */
package com.telrezo.checkin.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.telrezo.checkin.CheckInApplication;
import com.telrezo.checkin.R;
import com.telrezo.checkin.models.VersionUpdateResponse;
import com.telrezo.checkin.models.signin.SignIn;
import com.telrezo.checkin.models.signin.SignInResponse;
import com.telrezo.checkin.models.signin.SignInWithFB;
import com.telrezo.checkin.ui.CustomEditText;
import com.telrezo.checkin.ui.ProgressDialog;
import com.telrezo.checkin.utils.AlertDialogUtils;
import com.telrezo.checkin.utils.AnimUtils;
import com.telrezo.checkin.utils.AppUpdateUtils;
import com.telrezo.checkin.utils.Constants;
import com.telrezo.checkin.utils.DialogUtils;
import com.telrezo.checkin.utils.PrefUtils;
import com.telrezo.checkin.utils.SessionManager;
import com.telrezo.checkin.utils.ValidationUtils;
import com.telrezo.checkin.utils.http.HttpServiceNotInitlialized;
import com.telrezo.checkin.utils.http.HttpUtils;
import com.telrezo.checkin.utils.interfaces.IAlertSingleButtonClick;
import com.telrezo.checkin.utils.interfaces.IAlertTwoButtonsClick;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.login_button)
    LoginButton fb_login_button;
    /**
     * Created in setupViews and fed every activity result in onActivityResult, so the Facebook
     * login result reaches the callback registered on the login button.
     */
    CallbackManager callbackManager;
    /**
     * Mirrors the remember-me checkbox on screen only; the preference itself is written when
     * sign-in is tapped.
     */
    boolean isRememberMeChecked = false;
    /**
     * Starts true. It turns false when a sign-in request starts, and every exit path sets it back
     * to true; a successful login does this only inside the delayed navigation runnable.
     */
    boolean isHTTPRequestCompleted = true; // For duplicate HTTP requests.
    /**
     * Set before the version request is sent, so repeated resumes do not re-check. The
     * update-alert buttons clear it again.
     */
    boolean isUpdateChecked; // Fired from onResume
    static String TAG = "SignInActivity";

    @BindView(R.id.imageView_splash_screen)
    FrameLayout imageView_splash_screen;
    @BindView(R.id.btn_signin)
    Button btn_signin;
    @BindView(R.id.editText_username)
    CustomEditText editText_username;
    @BindView(R.id.editText_password)
    CustomEditText editText_password;
    @BindView(R.id.progressBar)
    ProgressBar progressbar;
    @BindView(R.id.msg_bar_container)
    View msg_bar_container;
    @BindView(R.id.chkbox_container)
    ViewGroup chkbox_container;
    /**
     * Set by the sign-in response callbacks; the polling loop in startProgressLoader watches it to
     * know when to finish the bar.
     */
    boolean stopThread = false;
    /**
     * These four values are read from remote config after a successful fetch and handed to the
     * migration screen as extras.
     */
    boolean shouldMigrate = false;
    String migrationMessage;
    String learn_more_link;
    String buttonTitle;


    /**
     * Runs when the sign-in button is tapped. It validates the fields, saves or clears remembered
     * credentials, checks connectivity, and then sends the login request asynchronously.
     */
    @OnClick(R.id.btn_signin)
    void onSignInClick() {
        final String email = editText_username.getText();
        final String password = editText_password.getText();

        // To avoid duplicate HTTP requests.
        if (!isHTTPRequestCompleted) {
            return;
        } else {
            // This branch runs only when the flag is true, so negating it always sets it to false
            // and claims the request slot.
            isHTTPRequestCompleted = !isHTTPRequestCompleted;
        }

        // If username and password field is empty, don't show any msg.
        // Just return.
        if (email.isEmpty() && password.isEmpty()) {
            isHTTPRequestCompleted = true;
            return;
        }

        // A single empty field also returns silently; changeSignInButtonState keeps the button
        // disabled in that case as well.
        if (email.isEmpty() || password.isEmpty()) {
            isHTTPRequestCompleted = true;
            return;
        }

        // If the email address is wrong format, don't execute HTTP call.
        if (!ValidationUtils.isValidEmail(email)) {
            // A malformed address gets the same message as wrong credentials, and no request is
            // sent.
            showMessageBar(getResources().getString(R.string.wrong_email_password), true);
            isHTTPRequestCompleted = true;
            return;
        }

        // The remember-me preference is written before the connectivity check and the server call.
        // Credentials stay saved or cleared even when the login then fails or the device is
        // offline.
        if (isRememberMeChecked) {
            PrefUtils.setRememberMe(this, true, email, password);
        } else {
            PrefUtils.setRememberMe(this, false, null, null);
        }

        // For network problem
        if (!HttpUtils.isInternetConnected(this)) {
            // Every early return resets the flag, so the button keeps working after a rejected
            // attempt.
            DialogUtils.showGeneralDialog(this, getString(R.string.no_internet_connection), false, false, null);
            isHTTPRequestCompleted = true;
            return;
        }

        try {
            // The request body reads the field text again, while the session built on success uses
            // the email and password captured above.
            progressDialog.show(SignInActivity.this);


            // Call HTTP client
            HttpUtils.getHttpService().userLogin(new SignIn(editText_username.getText(), editText_password.getText()))
                    .enqueue(new Callback<SignInResponse>() {
                        @Override
                        public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                            if (progressDialog != null && progressDialog.isAdded()) {
                                progressDialog.dismiss();
                            }
                            // Tells the progress-bar thread to jump to full and fade out, whatever
                            // the outcome.
                            stopThread = true;
                            // Successful login
                            if (response.isSuccessful()) {
                                // Success from the server
                                // By checking status, we'll know the original result
                                if (response.body().isStatusSuccess()) {
                                    // Set SessionManager info
                                    SessionManager.getSessionManager().createLoginSession(
                                            response.body().getUsername(),
                                            email,
                                            response.body().getToken(),
                                            response.body().getProfileID(),
                                            password
                                    );

                                    // Move to home screen
                                    startEventListActivity();
                                } else {
                                    // An HTTP success that carries a failure status shows the
                                    // server's own message in the message bar and frees the flag
                                    // for another try.
                                    isHTTPRequestCompleted = true;
                                    showMessageBar(response.body().getMessage(), true);
                                }
                            } else {
                                isHTTPRequestCompleted = true;
                                // A non-2xx response gets a generic API failure dialog.
                                DialogUtils.showGeneralDialog(SignInActivity.this, getString(R.string.api_failure_alert), false, false, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<SignInResponse> call, Throwable t) {
                            stopThread = true;
                            if (progressDialog != null && progressDialog.isAdded()) {
                                progressDialog.dismiss();
                            }
                            isHTTPRequestCompleted = true;
                            // An IOException means the network was unreachable and shows the
                            // network error. Any other throwable, such as a parse failure, shows
                            // the no-response message.
                            DialogUtils.showGeneralDialog(SignInActivity.this, getString(t instanceof IOException ? R.string.error_network : R.string.error_no_response), false, false, null);
                        }
                    });
        } catch (HttpServiceNotInitlialized httpServiceNotInitlialized) {
            // Both catch branches only release the flag, so a failure to get the HTTP service
            // leaves the button usable.
            isHTTPRequestCompleted = true;
        } catch (Exception e) {
            isHTTPRequestCompleted = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Nothing else runs here: the choice of screen and the layout inflation wait for the
        // remote-config result.
        fetchRemoteConfigValues();

    }

    /**
     * Fetches the server's version record, compares it with getAppVersionName through
     * AppUpdateUtils.shouldUpdate, and shows showUpdateAlert when that returns true.
     */
    public void checkUpdateAvailable() {
        // Marked before the asynchronous call, so a quick second onResume does not send a
        // duplicate request.
        isUpdateChecked = true;

        HttpUtils.getHttpService().checkAppVersion()
                .enqueue(new Callback<VersionUpdateResponse>() {
                    @Override
                    public void onResponse(Call<VersionUpdateResponse> call, Response<VersionUpdateResponse> response) {
                        VersionUpdateResponse versionUpdateResponse = response.body();

                        // The catch below covers a null body on error responses and missing nested
                        // fields; either one just skips the alert.
                        try {
                            if (versionUpdateResponse.getMobile() == null) {
                                return;
                            }

                            Log.v("mversion", "version " + versionUpdateResponse.getMobile().getVersionNumber());

                            if (AppUpdateUtils.shouldUpdate(getAppVersionName(), versionUpdateResponse.getMobile().getVersionNumber())) {

                                showUpdateAlert(versionUpdateResponse.getMobile().getIsMandatory(), versionUpdateResponse.getMobile().getVersionNumber());
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionUpdateResponse> call, Throwable t) {
                        // Version-check failures are only logged; sign-in carries on without an
                        // alert.
                        Log.d(TAG, String.valueOf(t.getMessage()));
                    }

                });
    }

    /**
     * Fetches and activates remote config and branches on the result. The listener is registered
     * with this activity, so the Tasks API removes it when the activity stops.
     */
    private void fetchRemoteConfigValues() {
        // A screen that is already closing does not start the fetch.
        if (isFinishing()) {
            return;
        }

        CheckInApplication.getInstance().mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);
                            Toast.makeText(SignInActivity.this, "Fetch and activate succeeded",
                                    Toast.LENGTH_SHORT).show();
                            shouldMigrate = CheckInApplication.getInstance().mFirebaseRemoteConfig.getBoolean("isNewApp");
                            migrationMessage = CheckInApplication.getInstance().mFirebaseRemoteConfig.getString("initialMessage");
                            learn_more_link = CheckInApplication.getInstance().mFirebaseRemoteConfig.getString("infoLink");
                            buttonTitle = CheckInApplication.getInstance().mFirebaseRemoteConfig.getString("buttonTitle");
                            // The migration branch reads the four values above and starts the
                            // migration screen without finishing this one and without inflating
                            // the sign-in layout.
                            if (shouldMigrate) {
                                startMigrationActivity();
                            } else {
                                // The first-login flag is set to true before the session check in
                                // both the fetched and the failed paths.
                                SessionManager.getSessionManager().setFirstLogin(true);
                                if (SessionManager.getSessionManager().isLoggedIn()) {
                                    Intent intent = new Intent(SignInActivity.this, EventListActivity.class);
                                    startActivity(intent);
                                    // A stored session skips the sign-in UI and finishes this
                                    // screen, so back does not return here.
                                    SignInActivity.this.finish();
                                } else {
                                    // The layout is set only here, and again in the failure
                                    // branch, so the splash handling and credential filling must
                                    // follow it.
                                    setContentView(R.layout.activity_signin);
                                    handleSplashOnScreenLaunch();
                                    setCredentialsIfRemembered();
                                }
                            }
                        } else {
                            // A failed fetch behaves like the non-migration case; shouldMigrate
                            // and the message fields keep their defaults.
                            Toast.makeText(SignInActivity.this, "Config fetch failed",
                                    Toast.LENGTH_SHORT).show();
                            SessionManager.getSessionManager().setFirstLogin(true);
                            if (SessionManager.getSessionManager().isLoggedIn()) {
                                Intent intent = new Intent(SignInActivity.this, EventListActivity.class);
                                startActivity(intent);
                                SignInActivity.this.finish();
                            } else {
                                setContentView(R.layout.activity_signin);
                                handleSplashOnScreenLaunch();
                                setCredentialsIfRemembered();
                            }
                        }

                    }
                });
    }

    /**
     * Passes the remote migration text, the info link and the button title under the keys
     * "migration_text", "infoLink" and "buttonTitle".
     */
    public void startMigrationActivity() {
        {
            // Skipped while finishing, so no new screen is launched from a closing one.
            if (!isFinishing()) {
                Intent intent = new Intent(SignInActivity.this, MigrationActivity.class)
                        .putExtra("migration_text", migrationMessage)
                        .putExtra("infoLink", learn_more_link)
                        .putExtra("buttonTitle", buttonTitle);

                startActivity(intent);
            }
        }
    }

    @Override
    protected void setupViews() {
        // Tints the progress drawable orange with SRC_IN, which keeps the drawable's shape and
        // replaces its colour.
        progressbar.getProgressDrawable().setColorFilter(
                this.getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);

        // Maintains sign in ctaegory button enable/disable when Text field value is changed.
        // Shows/hides message bar also when username field value is changed.
        editText_username.addTextChangedListener(new CustomEditText.TextChangedListener() {
            @Override
            public void textChanged(String text) {
                toggleMessageBar(false);
                changeSignInButtonState();
            }
        });

        // Maintains sign in ctaegory button enable/disable when text field value is changed.
        // Shows/hides message bar also when password field value is changed.
        editText_password.addTextChangedListener(new CustomEditText.TextChangedListener() {
            @Override
            public void textChanged(String text) {

                toggleMessageBar(false);
                changeSignInButtonState();
            }
        });


        // The callback manager must exist before onActivityResult runs, because that method
        // forwards results to it without a null check.
        callbackManager = CallbackManager.Factory.create();

        // Callback registration
        fb_login_button.setReadPermissions("email");
        fb_login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                signInWithFB(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Reuses a current access token and goes straight to server sign-in; without one it triggers
     * the login button so the Facebook login flow starts.
     */
    @OnClick(R.id.login_button)
    void onFaceBookButtonClick() {
        if (AccessToken.getCurrentAccessToken() == null) {
            fb_login_button.performClick();
        } else {
            signInWithFB(AccessToken.getCurrentAccessToken().getToken());
        }

    }

    @OnClick(R.id.tv_forgot_password)
    void onForgotPasswordClick() {
        // The current email text is passed under Intent.EXTRA_TEXT, along with this activity's
        // class name under "activity_name".
        Intent intent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
        String email = editText_username.getText();
        intent.putExtra("activity_name", SignInActivity.class.getName());
        intent.putExtra(Intent.EXTRA_TEXT, email);
        startActivity(intent);
        // Runs after startActivity, so the custom slide-in and fade-out animations replace the
        // default transition.
        overridePendingTransition(R.anim.pull_in_right, R.anim.screen_fade_out_transition);
    }

    @OnClick(R.id.container_rememberme)
    void onRememberMeClick() {
        // Only the in-memory flag and the checkbox visuals change here; PrefUtils is updated on
        // the next sign-in tap.
        isRememberMeChecked = !isRememberMeChecked;

        if (isRememberMeChecked) {
            ((ImageView) chkbox_container.findViewById(R.id.chkbox_rememberme)).setImageResource(R.drawable.checkbox_selected);
            ((TextView) chkbox_container.findViewById(R.id.txt_rememberme)).setTextColor(getResources().getColor(R.color.accent_selected));
        } else {
            ((ImageView) chkbox_container.findViewById(R.id.chkbox_rememberme)).setImageResource(R.drawable.checkbox);
            ((TextView) chkbox_container.findViewById(R.id.txt_rememberme)).setTextColor(getResources().getColor(R.color.accent));
        }

        // Fades the checkbox row from 10% to full opacity over 500 ms as tap feedback.
        AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
        fadeIn.setDuration(500);

        chkbox_container.startAnimation(fadeIn);
    }

    /**
     * Signs in with a Facebook access token. It uses the same duplicate-request guard,
     * connectivity check, progress dialog and response handling as email sign-in.
     */
    private void signInWithFB(String token) {
        // For duplicate HTTP request
        if (!isHTTPRequestCompleted) {
            return;
        } else {
            // The flag is true whenever this line runs, so negating it sets it to false.
            isHTTPRequestCompleted = !isHTTPRequestCompleted;
        }

        // For network problem
        if (!HttpUtils.isInternetConnected(this)) {
            DialogUtils.showGeneralDialog(this, getString(R.string.no_internet_connection), false, false, null);
            isHTTPRequestCompleted = true;
            return;
        }

        // Unlike email sign-in, the request here is not wrapped in a try/catch.
        progressDialog.show(SignInActivity.this);

        // Call HTTP client
        HttpUtils.getHttpService().userLoginWithFB(new SignInWithFB().setFacebooktoken(token))
                .enqueue(new Callback<SignInResponse>() {
                    @Override
                    public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                        if (progressDialog != null && progressDialog.isAdded()) {
                            progressDialog.dismiss();
                        }
                        stopThread = true;
                        // Successful sign in with FB
                        if (response.isSuccessful()) {

                            // Success from the server
                            // By checking status, we'll know the original result
                            if (response.body().isStatusSuccess()) {
                                // Set SessionManager info
                                SessionManager.getSessionManager().createLoginSession(
                                        response.body().getUsername(),
                                        "",
                                        response.body().getToken(),
                                        response.body().getProfileID(),
                                        ""
                                );

                                // Move to home screen
                                startEventListActivity();
                            } else {
                                isHTTPRequestCompleted = true;
                                showMessageBar(response.body().getMessage(), true);
                                // Logging out of Facebook after a server rejection clears the
                                // current token. The next button tap then opens the Facebook login
                                // again instead of resending the rejected token.
                                if (AccessToken.getCurrentAccessToken() != null)
                                    LoginManager.getInstance().logOut();
                            }
                        } else {
                            // A non-2xx response releases the flag and shows the generic API
                            // failure dialog, as in email sign-in.
                            isHTTPRequestCompleted = true;
                            DialogUtils.showGeneralDialog(SignInActivity.this, getString(R.string.api_failure_alert), false, false, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignInResponse> call, Throwable t) {
                        stopThread = true;
                        if (progressDialog != null && progressDialog.isAdded()) {
                            progressDialog.dismiss();
                        }
                        isHTTPRequestCompleted = true;
                        // IOException shows the network error and any other throwable shows the
                        // no-response message.
                        DialogUtils.showGeneralDialog(SignInActivity.this, getString(t instanceof IOException ? R.string.error_network : R.string.error_no_response), false, false, null);
                    }
                });
    }

    /**
     * Opens the event list after a 400 ms delay. The Handler is created on the thread that calls
     * this method, which here is the main thread running the Retrofit callback.
     */
    private void startEventListActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SignInActivity.this, EventListActivity.class);
                SignInActivity.this.startActivity(intent);


                // Runs after startActivity so the fade-in and push-out-bottom pair replaces the
                // default transition.
                overridePendingTransition(R.anim.fade_in, R.anim.push_out_bottom);

                // Finish sign in screen
                SignInActivity.this.finish();

                // Make the btn functional
                isHTTPRequestCompleted = true;
            }
        }, 400);
    }


    /**
     * This method shows/hides splash screen.
     * If this screen launches after a logout, this method will not
     * animate the splash screen and hides it right away.
     */
    private void handleSplashOnScreenLaunch() {
        // A missing extras bundle or a missing key falls back to an empty string. Only the value
        // "Logout", in any letter case, skips the splash.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().getString(Intent.EXTRA_TEXT, "").equalsIgnoreCase("Logout")) {
            imageView_splash_screen.setVisibility(View.GONE);
        } else {
            imageView_splash_screen.setVisibility(View.VISIBLE);
            // The splash stays fully shown for Constants.SPLASH_TIMEOUT, fades to transparent over
            // 1000 ms with deceleration, and is then set to GONE so it no longer takes part in
            // layout.
            imageView_splash_screen.animate()
                    .alpha(0.0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            imageView_splash_screen.setVisibility(View.GONE);
                        }
                    })
                    .setStartDelay(Constants.SPLASH_TIMEOUT)
                    .setDuration(1000)
                    .start();
        }
    }

    /**
     * Show/Hide Message bar
     * Message bar will be shown when error message block user with other messages
     * Also message bar will be animated
     *
     * @param message message
     * @param isShow  isShow
     */
    private void showMessageBar(String message, Boolean isShow) {
        // The bar is made visible and given its text before the expand animation, and the text is
        // shaken for 800 ms to draw attention.
        if (isShow) {

            TextView txt_msg = (TextView) msg_bar_container.findViewById(R.id.txt_msg);
            msg_bar_container.setVisibility(View.VISIBLE);
            txt_msg.setText(message);

            toggleMessageBar(true);

            YoYo.with(Techniques.Shake)
                    .duration(800)
                    .playOn(txt_msg);

        } else {
            // The hide path sets GONE at once with no collapse animation; toggleMessageBar(false)
            // is the animated route.
            msg_bar_container.setVisibility(View.GONE);
        }
    }

    /**
     * Show/Hide Message bar.
     * Animate it's height when show/hide
     *
     * @param isShow whether to expand or collapse the bar
     */
    private void toggleMessageBar(boolean isShow) {
        if (isShow) {
            AnimUtils.expand(msg_bar_container, AnimUtils.MSG_BAR_EXPAND_DURATION, null);
        } else {
            // Collapsing is skipped when the bar is already GONE, so ordinary typing with no error
            // showing does not animate.
            if (!isShow && msg_bar_container.getVisibility() != View.GONE) {
                AnimUtils.collapse(msg_bar_container, AnimUtils.MSG_BAR_COLLAPSE_DURATION, null);
            }
        }
    }

    /**
     * Sets username and password if they are remembered.
     */
    private void setCredentialsIfRemembered() {
        // Fills both fields from the stored credentials when remember-me is on, and syncs the
        // checkbox visuals and isRememberMeChecked with the stored state.
        if (PrefUtils.isRememberMe(this)) {
            // The map is raw, so each value is cast to String; the keys are "pref_signin_email"
            // and "pref_signin_password".
            Map credentials = PrefUtils.getCredentials(this);

            editText_username.setText((String) credentials.get("pref_signin_email"));
            editText_password.setText((String) credentials.get("pref_signin_password"));

            // Check "Remember me" checkbox
            // Set background image
            ((ImageView) chkbox_container.findViewById(R.id.chkbox_rememberme)).setImageResource(R.drawable.checkbox_selected);
            ((TextView) chkbox_container.findViewById(R.id.txt_rememberme)).setTextColor(getResources().getColor(R.color.accent_selected));
            // Keeping the in-memory flag true means the next sign-in saves the credentials again
            // instead of clearing them.
            isRememberMeChecked = true;
        } else {
            // Empty field
            editText_username.setText("");
            editText_password.setText("");

            // Uncheck "Remember me"
            // Set background image
            ((ImageView) chkbox_container.findViewById(R.id.chkbox_rememberme)).setImageResource(R.drawable.checkbox);
            ((TextView) chkbox_container.findViewById(R.id.txt_rememberme)).setTextColor(getResources().getColor(R.color.accent));
            isRememberMeChecked = false;
        }
    }


    /**
     * Start sign in progress bar animation
     */
    private void startProgressLoader() {
        // Resets the stop flag before the worker starts, so a stale true from an earlier request
        // does not end the new bar at once.
        stopThread = false;
        progressbar.setProgress(0);
        progressbar.setVisibility(View.VISIBLE);

        // Shows a dialog of its own from a new ProgressDialog instance, separate from the
        // progressDialog field that the response callbacks dismiss.
        ProgressDialog progressDialog = new ProgressDialog().getInstance();
        progressDialog.show(this);

        final int totalProgressTime = progressbar.getMax();
        // Advances the bar one unit every 200 ms until it reaches the bar's maximum, so filling
        // takes that maximum times 200 ms. As soon as stopThread becomes true, the bar jumps to
        // 100, waits 500 ms and fades out.
        final Thread t = new Thread(new Runnable() {
            public void run() {
                int jumpTime = 0;
                while (jumpTime < totalProgressTime) {
                    try {
                        Thread.sleep(200);
                        jumpTime += 1;
                        progressbar.setProgress(jumpTime);
                        if (stopThread) {
                            progressbar.setProgress(100);
                            Thread.sleep(500);

                            // The fade-out and the visibility change touch the view, so they are
                            // posted to the UI thread.
                            SignInActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                                    fadeOut.setDuration(400);
                                    progressbar.startAnimation(fadeOut);
                                    progressbar.setVisibility(View.INVISIBLE);
                                }
                            });
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        t.start();
    }

    /**
     * Changes button state when both email and password field are filled.
     */
    private void changeSignInButtonState() {
        // The button is enabled only when both fields hold at least one character, including
        // whitespace.
        if (!editText_username.getText().toString().isEmpty() &&
                !editText_password.getText().toString().isEmpty()) {
            btn_signin.setEnabled(true);
        } else {
            btn_signin.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, the result of the Facebook login activity would never reach the
        // registered FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hashes the first signing certificate of the named package with SHA-1 (the JCA "SHA" alias)
     * and Base64-encodes it. DEFAULT flags add a trailing newline.
     */
    public static String getMyHashKey(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signing certificate is hashed
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns null for an unknown package, a missing digest algorithm, or an empty signature
        // array.
        return null;
    }

    /**
     * Supplies the local version that checkUpdateAvailable compares with the server version; the
     * value is a fixed literal, not read from the package.
     */
    public String getAppVersionName() {
        Log.v("localversion", "3.6.0");

        return "3.6.0";
    }

    /**
     * A mandatory update shows a single-button alert that opens the store. An optional one shows a
     * two-button alert, and only while the app-level skip flag is unset.
     */
    public void showUpdateAlert(boolean isMandatory, String newVersion) {
        if (isMandatory && !isFinishing()) {
            // Show alert for single button.
            // On click of "OK" launch the google play store or URL.

            AlertDialogUtils.dialogSingleButton(SignInActivity.this,
                    null,
                    getString(R.string.app_update_message_mandatory),
                    false, new IAlertSingleButtonClick() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog alertDialog) {
                            alertDialog.dismiss();

                            // Launch google play.
                            openInGooglePlay();
                            // Clearing the flag means the next onResume checks again. After
                            // visiting the store and coming back without updating, the mandatory
                            // alert appears once more.
                            isUpdateChecked = false;
                        }
                    });

        } else if (!isFinishing()) {

            // Once the user picks "Not Now", CheckInApplication records the skip and later
            // optional alerts are suppressed while that flag stays set.
            if (!CheckInApplication.getInstance().isUpdateSkipped()) {

                // Show alert for two button.
                // On click of "UPDATE NOW" launch the google play store or URL.
                // On click of "Not Now" just dismiss alert.

                AlertDialogUtils.dialogTwoButtons(this,
                        null,
                        "Update App",
                        "Not Now",
                        "New version "+newVersion+" is available for download. We encourage you to update for the best check-in experience.",
                        false,
                        new IAlertTwoButtonsClick() {
                            @Override
                            public void onPositiveButtonClick(AlertDialog alertDialog) {
                                alertDialog.dismiss();
                                // launch google play.
                                openInGooglePlay();
                                isUpdateChecked = false;
                            }

                            @Override
                            public void onNegativeButtonClick(AlertDialog alertDialog) {
                                alertDialog.dismiss();
                                // The skip is recorded before the check flag is cleared, so the
                                // re-check on the next resume finds the skip and shows no optional
                                // alert.
                                CheckInApplication.getInstance().setUpdateSkipped(true);
                                isUpdateChecked = false;
                            }
                        });
            }
        }
    }


    /**
     * Tries the Play Store app's market scheme first. If no activity can handle it, startActivity
     * throws ActivityNotFoundException and the store's web page for the same package id opens
     * instead.
     */
    public void openInGooglePlay() {
        final String appPackageName = this.getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stays false until the first resume, so the version check runs on first display and again
        // after an alert button has reset the flag.
        if (!isUpdateChecked) {
            checkUpdateAvailable();
        }
    }


    /**
     * Logs a Base64 SHA-1 hash for every signing certificate of the fixed package name. Lookup and
     * digest failures are caught and ignored.
     */
    private void printKeyHash() {
        // Add code to print out the key hash
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.telrezo.checkin",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
