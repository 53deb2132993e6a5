/*
 * Connects a TicketScanActivity to its window. The constructor finds the required btn_cancel view
 * and gives it a debounced listener that calls onCancelClick. The view is kept only so that unbind
 * can remove the listener, and unbind works once after construction.
 */
package com.telrezo.checkin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;

public class TicketScanActivity_ViewBinding implements Unbinder {
  private TicketScanActivity target;

  private View btnCancelView;

  public TicketScanActivity_ViewBinding(TicketScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TicketScanActivity_ViewBinding(final TicketScanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    TicketScanActivity target = this.target;
    // target is cleared first, so a second unbind throws before it reaches the already-nulled
    // btnCancelView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
