/*
 * Connects a SignInActivity to its layout. The constructor looks up each required view under the
 * given root and stores the typed views in the activity's fields. It also gives the clickable
 * views debounced listeners that call the matching handler method on the activity. The four
 * clickable views are kept in this object's own fields so that unbind can remove their listeners
 * later. Binding happens once, in the constructor, and unbind can succeed only once after it.
 */
package com.telrezo.checkin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.telrezo.checkin.R;
import com.telrezo.checkin.ui.CustomEditText;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * These hold the clickable views only so that unbind can detach their listeners. For
   * btn_facebook and txt_forgotpassword, these are the only references this object keeps, because
   * the activity has no field for them.
   */
  private View btnSigninView;
  private View chkboxContainerView;
  private View btnFacebookView;
  private View txtForgotPasswordView;

  public SignInActivity_ViewBinding(SignInActivity target) {
    // The window's decor view is the search root, so the ids are looked up across the activity's
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing or the view has the wrong type. The
    // quoted description names the field or method in that error.
    target.imageView_splash_screen = Utils.findRequiredViewAsType(source, R.id.imageView_splash_screen, "field 'imageView_splash_screen'", FrameLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
    target.editText_username = Utils.findRequiredViewAsType(source, R.id.editText_username, "field 'editText_username'", CustomEditText.class);
    target.editText_password = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editText_password'", CustomEditText.class);
    target.msg_bar_container = Utils.findRequiredView(source, R.id.msg_bar_container, "field 'msg_bar_container'");
    // btn_signin is both a field and a click target. The view is found once, cast for the field,
    // kept for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_signin, "field 'btn_signin' and method 'onSignInClick'");
    target.btn_signin = Utils.castView(view, R.id.btn_signin, "field 'btn_signin'", Button.class);
    btnSigninView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls onSignInClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chkbox_container, "field 'chkbox_container' and method 'onRememberMeClick'");
    target.chkbox_container = Utils.castView(view, R.id.chkbox_container, "field 'chkbox_container'", ViewGroup.class);
    chkboxContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRememberMeClick();
      }
    });
    // The login_button view only fills a field and gets no listener here.
    target.fb_login_button = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'fb_login_button'", LoginButton.class);
    // This view is bound only for its click, so it is found without a type cast and never stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.btn_facebook, "method 'onFaceBookButtonClick'");
    btnFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceBookButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forgotpassword, "method 'onForgotPasswordClick'");
    txtForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here before it touches the
    // nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_splash_screen = null;
    target.progressbar = null;
    target.editText_username = null;
    target.editText_password = null;
    target.msg_bar_container = null;
    target.btn_signin = null;
    target.chkbox_container = null;
    target.fb_login_button = null;

    // Removing each listener drops its reference to target, so the views no longer keep the
    // activity reachable.
    btnSigninView.setOnClickListener(null);
    btnSigninView = null;
    chkboxContainerView.setOnClickListener(null);
    chkboxContainerView = null;
    btnFacebookView.setOnClickListener(null);
    btnFacebookView = null;
    txtForgotPasswordView.setOnClickListener(null);
    txtForgotPasswordView = null;
  }
}
