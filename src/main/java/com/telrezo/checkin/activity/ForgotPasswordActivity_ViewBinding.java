/*
 * Binds the forgot-password screen's email field and reset button onto a ForgotPasswordActivity.
 * Reset clicks go to onResetClick through a debouncing listener that ignores rapid repeats.
 * Binding throws if either id is missing from the source view. unbind clears the fields and the
 * click listener, and throws if called a second time.
 */
package com.telrezo.checkin.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;
import com.telrezo.checkin.ui.CustomEditText;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View btnResetView;

  /**
   * Uses the window's decor view, so the content view must already be set.
   */
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editText_email = Utils.findRequiredViewAsType(source, R.id.editText_email, "field 'editText_email'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'onResetClick'");
    target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
    // Kept only so unbind can detach the click listener.
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText_email = null;
    target.btn_reset = null;

    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
