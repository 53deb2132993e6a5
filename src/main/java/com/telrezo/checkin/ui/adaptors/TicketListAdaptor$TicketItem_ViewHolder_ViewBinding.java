/*
 * Fills the three view fields of a ticket row from its layout by id and nulls them on unbind. A
 * missing id throws with the field's name; the green bar needs no type check as it is a plain
 * View; a second unbind throws because the target is already cleared.
 */
package com.telrezo.checkin.ui.adaptors;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;

public class TicketListAdaptor$TicketItem_ViewHolder_ViewBinding implements Unbinder {
  private TicketListAdaptor.TicketItem_ViewHolder target;

  @UiThread
  public TicketListAdaptor$TicketItem_ViewHolder_ViewBinding(
      TicketListAdaptor.TicketItem_ViewHolder target, View source) {
    this.target = target;

    target.green_bar = Utils.findRequiredView(source, R.id.green_bar, "field 'green_bar'");
    target.text_ticketname = Utils.findRequiredViewAsType(source, R.id.text_ticketname, "field 'text_ticketname'", TextView.class);
    target.text_totalcount = Utils.findRequiredViewAsType(source, R.id.text_totalcount, "field 'text_totalcount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketListAdaptor.TicketItem_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.green_bar = null;
    target.text_ticketname = null;
    target.text_totalcount = null;
  }
}
