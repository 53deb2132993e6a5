/*
 * Lets a user request a password reset for an email address. setupViews attaches a text watcher
 * that enables the reset button only while the email field has text. It also pre-fills the field
 * when the screen was opened from SignInActivity. A reset tap passes the email through format
 * validation and a connectivity check, then posts it to the forgot-password service while a
 * progress dialog shows. The callback dismisses that dialog and shows either the server's message
 * or a failure text; on success, confirming the dialog closes the screen after a short delay.
 */
package com.telrezo.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrezo.checkin.R;
import com.telrezo.checkin.models.signin.ForgotPassword;
import com.telrezo.checkin.models.signin.ForgotPasswordResponse;
import com.telrezo.checkin.ui.CustomEditText;
import com.telrezo.checkin.utils.DialogUtils;
import com.telrezo.checkin.utils.ValidationUtils;
import com.telrezo.checkin.utils.http.HttpUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.editText_email)
    CustomEditText editText_email;

    @BindView(R.id.btn_reset)
    Button btn_reset;

    /**
     * This method is used to implement onClick listener for
     * Reset button
     */
    @OnClick(R.id.btn_reset)
    void onResetClick() {
        String emailId=editText_email.getText().toString();
        // An empty field returns silently; changeResetButtonState normally keeps the button
        // disabled in that state anyway.
        if(emailId.isEmpty()) return;
        if(!ValidationUtils.isValidEmail(emailId)){
            DialogUtils.showGeneralDialog(this,
                    getResources().getString(R.string.InvalidEmail),
                    false,
                    false,
                    null); //Show invalid email dialog
            return;
        }
        if (!HttpUtils.isInternetConnected(this)) {
            DialogUtils.showGeneralDialog(this,
                    getString(R.string.no_internet_connection),false, false,null);
            return;
        }
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        progressDialog.show(this);
        HttpUtils.getHttpService().forgotPassword(new ForgotPassword().setEmail(emailId)).enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                // The isAdded check means dismiss is only called on a dialog fragment that is
                // currently attached.
                if (progressDialog != null && progressDialog.isAdded()) {
                    progressDialog.dismiss();
                }

                // There are three outcomes. An HTTP success with a success status shows the server
                // message and closes the screen on confirm. An HTTP success with a failed status
                // shows the server message, or the generic alert when the code is 0. Any non-2xx
                // reply shows the generic alert.
                if( response.isSuccessful()) {
                    if( response.body().isStatusSuccess()){
                        DialogUtils.showGeneralDialog(ForgotPasswordActivity.this,
                                response.body().getMessage(),
                                true,
                                true,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The 300 ms delay lets the dialog finish closing before
                                        // the activity finishes with a fade-in and push-right exit
                                        // animation.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                ForgotPasswordActivity.this.finish();
                                                ForgotPasswordActivity.this.overridePendingTransition(R.anim.screen_fade_in_transition, R.anim.push_out_right);

                                            }
                                        }, 300L);
                                    }
                                });
                    }else {
                        DialogUtils.showGeneralDialog(ForgotPasswordActivity.this,
                                response.body().getCode() == 0 ? getString(R.string.api_failure_alert) : response.body().getMessage(),
                                false,
                                false,null);
                    }
                } else {
                    DialogUtils.showGeneralDialog(ForgotPasswordActivity.this,
                            getString(R.string.api_failure_alert), false, false, null);
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isAdded()) {
                    progressDialog.dismiss();
                }
                // An IOException means the request failed at the network level, so it gets the
                // network error text; any other throwable gets the no-response text.
                DialogUtils.showGeneralDialog(ForgotPasswordActivity.this, getString(t instanceof IOException ? R.string.error_network : R.string.error_no_response),false, false, null);

            }
        });
    }

    /**
     * This method is used to create Activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        ActionBarSettings toolbarLayout= new ActionBarSettings();
        toolbarLayout.setScreenTitle("Forgot Password");
        toolbarLayout.setShowBackButton(true);
        setActionBarToolbarLayout(toolbarLayout);
    }

    @Override
    protected void setupViews() {
        // Each edit re-evaluates the button state, so the button tracks the field as the user
        // types.
        editText_email.addTextChangedListener(new CustomEditText.TextChangedListener() {
            @Override
            public void textChanged(String text) {
                changeResetButtonState();
            }
        });
        // The caller is identified by the fully qualified class name passed as activity_name,
        // compared without regard to case.
        String previousActivity=getIntent().getExtras().getString("activity_name", null);
        if(previousActivity.equalsIgnoreCase(SignInActivity.class.getName())) {
            // The email is read from the standard EXTRA_TEXT key and applied only when non-empty;
            // otherwise the field keeps its current text.
            String text=getIntent().getExtras().getString("android.intent.extra.TEXT", null);
            if(text != null && !text.isEmpty()){
                editText_email.setText(text);
            }
        }
    }

    /**
     * Any non-empty text enables reset; the email format is checked only on click.
     */
    private void changeResetButtonState(){
        String emailId = editText_email.getText().toString();
        if (!emailId.isEmpty()) {
            btn_reset.setEnabled(true);
        } else {
            btn_reset.setEnabled(false);
        }
    }

}
