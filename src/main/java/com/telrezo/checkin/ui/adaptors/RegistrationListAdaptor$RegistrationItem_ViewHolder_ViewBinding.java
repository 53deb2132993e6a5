/*
 * Binds the five views of a registration row to the holder's fields and later releases them. The
 * constructor assigns each field by id; unbind clears the target reference before nulling fields,
 * so calling it twice throws.
 */
package com.telrezo.checkin.ui.adaptors;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;

public class RegistrationListAdaptor$RegistrationItem_ViewHolder_ViewBinding implements Unbinder {
  private RegistrationListAdaptor.RegistrationItem_ViewHolder target;

  @UiThread
  public RegistrationListAdaptor$RegistrationItem_ViewHolder_ViewBinding(
      RegistrationListAdaptor.RegistrationItem_ViewHolder target, View source) {
    this.target = target;

    // A missing id makes the lookup throw with a message naming the field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    // The green bar is typed as a plain View, so it is looked up without a type check, unlike the
    // text and layout fields.
    target.green_bar = Utils.findRequiredView(source, R.id.green_bar, "field 'green_bar'");
    target.text_registrationname = Utils.findRequiredViewAsType(source, R.id.text_registrationname, "field 'text_registrationname'", TextView.class);
    target.text_confirmation_no = Utils.findRequiredViewAsType(source, R.id.text_confirmation_no, "field 'text_confirmation_no'", TextView.class);
    target.text_totalcount = Utils.findRequiredViewAsType(source, R.id.text_totalcount, "field 'text_totalcount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationListAdaptor.RegistrationItem_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.green_bar = null;
    target.text_registrationname = null;
    target.text_confirmation_no = null;
    target.text_totalcount = null;
  }
}
