/*
 * Connects the search bar, registration list and message text of RegistrationListActivity's layout
 * to its fields, and nulls them again on unbind, which may run only once per binding.
 */
package com.telrezo.checkin.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;
import com.telrezo.checkin.ui.SearchBar;

public class RegistrationListActivity_ViewBinding implements Unbinder {
  private RegistrationListActivity target;

  public RegistrationListActivity_ViewBinding(RegistrationListActivity target) {
    // Looks views up from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationListActivity_ViewBinding(RegistrationListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.recyclerview_registrationlist = Utils.findRequiredViewAsType(source, R.id.recyclerview_registrationlist, "field 'recyclerview_registrationlist'", RecyclerView.class);
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchBar.class);
    target.textview_message_box = Utils.findRequiredViewAsType(source, R.id.textview_message_box, "field 'textview_message_box'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind throw.
    this.target = null;

    target.recyclerview_registrationlist = null;
    target.search_bar = null;
    target.textview_message_box = null;
  }
}
