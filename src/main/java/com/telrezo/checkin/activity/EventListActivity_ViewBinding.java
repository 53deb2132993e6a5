/*
 * Binds the event list screen's views onto an EventListActivity's fields and wires its two
 * navigation buttons, then undoes all of it in unbind. The constructor looks up each view by id in
 * the source view and casts it to the field's type. It keeps the two button views so their
 * listeners can be removed later. Both buttons feed the same onNavButtonClick handler, so the
 * activity tells them apart by the Button it receives. unbind may be called once; a second call
 * throws.
 */
package com.telrezo.checkin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;
import com.telrezo.checkin.ui.SearchBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class EventListActivity_ViewBinding implements Unbinder {
  private EventListActivity target;

  private View btnActiveEventsView;
  private View btnPastEventsView;

  /**
   * With no explicit source, views are looked up from the window's decor view, so the content view
   * must already be set when this runs.
   */
  public EventListActivity_ViewBinding(EventListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventListActivity_ViewBinding(final EventListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview_eventlist = Utils.findRequiredViewAsType(source, R.id.recyclerview_eventlist, "field 'recyclerview_eventlist'", RecyclerView.class);
    // A missing id throws at bind time rather than leaving a null field; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_active_events, "field 'btn_active_events' and method 'onNavButtonClick'");
    target.btn_active_events = Utils.castView(view, R.id.btn_active_events, "field 'btn_active_events'", Button.class);
    btnActiveEventsView = view;
    // The debouncing listener drops repeat clicks that land before the main thread's next frame,
    // so a double tap calls onNavButtonClick once. castParam checks that the clicked view is a
    // Button before passing it on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavButtonClick(Utils.<Button>castParam(p0, "doClick", 0, "onNavButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_past_events, "field 'btn_past_events' and method 'onNavButtonClick'");
    target.btn_past_events = Utils.castView(view, R.id.btn_past_events, "field 'btn_past_events'", Button.class);
    btnPastEventsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavButtonClick(Utils.<Button>castParam(p0, "doClick", 0, "onNavButtonClick", 0, Button.class));
      }
    });
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchBar.class);
    target.textview_message_box = Utils.findRequiredViewAsType(source, R.id.textview_message_box, "field 'textview_message_box'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrFrameLayout.class);
  }

  @Override
  public void unbind() {
    EventListActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview_eventlist = null;
    target.btn_active_events = null;
    target.btn_past_events = null;
    target.search_bar = null;
    target.textview_message_box = null;
    target.ptrFrame = null;

    // The listeners are removed so the button views no longer hold the anonymous listeners, which
    // capture the activity.
    btnActiveEventsView.setOnClickListener(null);
    btnActiveEventsView = null;
    btnPastEventsView.setOnClickListener(null);
    btnPastEventsView = null;
  }
}
