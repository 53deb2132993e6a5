/*
 * Connects RegistrationTicketNumbersActivity's layout views to the activity's fields, including
 * the llTickets container it fills with ticket lists, and nulls the same nine fields on unbind. A
 * binding holds the activity only until unbind, which throws if run twice.
 */
package com.telrezo.checkin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;

public class RegistrationTicketNumbersActivity_ViewBinding implements Unbinder {
  private RegistrationTicketNumbersActivity target;

  public RegistrationTicketNumbersActivity_ViewBinding(RegistrationTicketNumbersActivity target) {
    // The decor view serves as the lookup root, so this must follow setContentView on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationTicketNumbersActivity_ViewBinding(RegistrationTicketNumbersActivity target, View source) {
    this.target = target;

    // Every lookup is required: Butter Knife throws when an id is missing under source or its view
    // is not the requested class, naming the field in the message.
    target.text_username = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'text_username'", TextView.class);
    target.text_email = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'text_email'", TextView.class);
    target.text_confirmation_no = Utils.findRequiredViewAsType(source, R.id.text_confirmation_no, "field 'text_confirmation_no'", TextView.class);
    target.text_date = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'text_date'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.image_day = Utils.findRequiredViewAsType(source, R.id.image_day, "field 'image_day'", ImageView.class);
    target.recyclerview_questionlist = Utils.findRequiredViewAsType(source, R.id.recyclerview_questionlist, "field 'recyclerview_questionlist'", RecyclerView.class);
    // llTickets must be a LinearLayout here, since the activity adds child lists to it.
    target.llTickets = Utils.findRequiredViewAsType(source, R.id.llTickets, "field 'llTickets'", LinearLayout.class);
    target.tvCustomFields = Utils.findRequiredViewAsType(source, R.id.tvCustomFields, "field 'tvCustomFields'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationTicketNumbersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind reaches the check above and
    // throws.
    this.target = null;

    target.text_username = null;
    target.text_email = null;
    target.text_confirmation_no = null;
    target.text_date = null;
    target.text_time = null;
    target.image_day = null;
    target.recyclerview_questionlist = null;
    target.llTickets = null;
    target.tvCustomFields = null;
  }
}
