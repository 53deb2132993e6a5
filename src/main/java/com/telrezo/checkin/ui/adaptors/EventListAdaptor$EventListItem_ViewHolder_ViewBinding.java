/*
 * Connects each field of an event-row holder to its view in the inflated row and disconnects them
 * again. The constructor runs when the holder is bound through ButterKnife, looking up eight views
 * by id and assigning them to the holder's fields; unbind reverses that once and nulls every
 * field.
 */
package com.telrezo.checkin.ui.adaptors;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;

public class EventListAdaptor$EventListItem_ViewHolder_ViewBinding implements Unbinder {
  private EventListAdaptor.EventListItem_ViewHolder target;

  @UiThread
  public EventListAdaptor$EventListItem_ViewHolder_ViewBinding(
      EventListAdaptor.EventListItem_ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is absent from the row
    // layout or the view has another type, so the layout must contain all eight ids.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.image_eventThumbnail = Utils.findRequiredViewAsType(source, R.id.image_eventthumbnail, "field 'image_eventThumbnail'", ImageView.class);
    target.text_eventTitle = Utils.findRequiredViewAsType(source, R.id.text_eventtitle, "field 'text_eventTitle'", TextView.class);
    target.text_eventUsername = Utils.findRequiredViewAsType(source, R.id.text_eventusername, "field 'text_eventUsername'", TextView.class);
    target.image_eventDay = Utils.findRequiredViewAsType(source, R.id.image_eventday, "field 'image_eventDay'", ImageView.class);
    target.text_eventDate = Utils.findRequiredViewAsType(source, R.id.text_eventdate, "field 'text_eventDate'", TextView.class);
    target.text_eventTime = Utils.findRequiredViewAsType(source, R.id.text_eventtime, "field 'text_eventTime'", TextView.class);
    target.image_eventPrivacy = Utils.findRequiredViewAsType(source, R.id.image_eventprivacy, "field 'image_eventPrivacy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventListAdaptor.EventListItem_ViewHolder target = this.target;
    // A second unbind call throws, since the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.image_eventThumbnail = null;
    target.text_eventTitle = null;
    target.text_eventUsername = null;
    target.image_eventDay = null;
    target.text_eventDate = null;
    target.text_eventTime = null;
    target.image_eventPrivacy = null;
  }
}
