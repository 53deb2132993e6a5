/*
 * Shows one row per event: the adapter inflates a row layout per holder, and each bind reads the
 * EventModel at that position to fill title, thumbnail, date range, start time and weekday icon.
 * The row's click hands the model to the listener held in the base class. Dates arrive as
 * yyyy-MM-dd strings and are turned into Date objects before formatting.
 */
package com.telrezo.checkin.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.telrezo.checkin.R;
import com.telrezo.checkin.models.eventlist.EventModel;
import com.telrezo.checkin.utils.DateTimeUtils;
import com.telrezo.checkin.utils.ImageUtils;
import com.telrezo.checkin.utils.SessionManager;

import java.util.ArrayList;
import java.util.Date;

public class EventListAdaptor extends BaseAdaptor
{
    /**
     * The list is used as given; elements must be EventModel or binding fails on the cast.
     */
    public EventListAdaptor(Context context,ArrayList<?> data)
    {
        this.context=context;
        this.mDataset = data;
    }

    @NonNull
    @Override
    public BaseAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.eventlist_item,parent,false);
        EventListItem_ViewHolder eventListItem_viewHolder = new EventListItem_ViewHolder(itemView);
        return eventListItem_viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseAdaptor.ViewHolder holder, int position) {
        EventListItem_ViewHolder eventListItem_viewHolder = (EventListItem_ViewHolder)holder;
        final EventModel dataModel=(EventModel)mDataset.get(position);

        eventListItem_viewHolder.text_eventTitle.setText(dataModel.getName());
        // The second line shows the signed-in user's name from the session's details, so every row
        // shows the same value rather than a field of the event.
        eventListItem_viewHolder.text_eventUsername.setText(SessionManager.getSessionManager().getUserDetails().get("name"));
        // The thumbnail URL takes priority and the theme URL is the fallback. When both are empty,
        // no load is started: a recycled row drops its pending load and shows the placeholder.
        if(!dataModel.getThumb_url().isEmpty())
        {
            Picasso.get().load(dataModel.getThumb_url())
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_square)
                    .into(eventListItem_viewHolder.image_eventThumbnail);
        }
        else if(!dataModel.getThemeUrl().isEmpty())
        {
            Picasso.get().load(dataModel.getThemeUrl())
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_square)
                    .into(eventListItem_viewHolder.image_eventThumbnail);
        }
        else
        {
            Picasso.get().cancelRequest(eventListItem_viewHolder.image_eventThumbnail);
            eventListItem_viewHolder.image_eventThumbnail.setImageResource(R.drawable.placeholder_square);
        }

        String date= dataModel.getDate();
        String endDate=dataModel.getDateEnd();
        // Parsing happens outside the try block; only the formatting steps below are guarded.
        Date dtInput= DateTimeUtils.getFormattedDateObject("yyyy-MM-dd",date);
        Date enddate= DateTimeUtils.getFormattedDateObject("yyyy-MM-dd",endDate);
        // Any exception in this block blanks date, time and weekday icon together, so a row never
        // keeps the previous event's values after recycling; a date already set here is cleared
        // too when the time step fails.
        try
        {
            String strDate=DateTimeUtils.getFormattedDate(dtInput,enddate);
            eventListItem_viewHolder.text_eventDate.setText(strDate);

            String strTime=dataModel.getTime();
            // Normalises the time text, for example "07:30 PM" becomes "07:30pm" and then "7:30pm"
            // once the single leading zero is dropped; "10:00 AM" keeps its digits as "10:00am".
            strTime=strTime.replaceAll(" ","");
            strTime=strTime.toLowerCase();
            strTime=strTime.trim();
            if(strTime.startsWith("0"))
            {
                strTime=strTime.substring(1,strTime.length());
            }
            eventListItem_viewHolder.text_eventTime.setText(strTime);
            eventListItem_viewHolder.image_eventDay.setImageDrawable(ImageUtils.getDrawabeImage(DateTimeUtils.getDayName(dtInput),context));
        }
        catch (Exception e)
        {
            eventListItem_viewHolder.text_eventDate.setText("");
            eventListItem_viewHolder.text_eventTime.setText("");
            eventListItem_viewHolder.image_eventDay.setImageDrawable(null);
        }

        // A new listener is set on every bind so the captured model matches the row's current
        // position; clickListener is read when clicked, so a listener set later still applies.
        eventListItem_viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null)
                {
                    clickListener.onItemClick(dataModel);
                }
            }
        });
        eventListItem_viewHolder.image_eventPrivacy.setVisibility(View.GONE);
    }

    /**
     * Holder for one event row; its annotated fields are filled when the base holder constructor
     * binds the view.
     */
    class EventListItem_ViewHolder extends ViewHolder
    {
        public EventListItem_ViewHolder(View view) {
            super(view);
        }

        @BindView(R.id.rootView)
        RelativeLayout rootView;

        @BindView(R.id.image_eventthumbnail)
        ImageView image_eventThumbnail;

        @BindView(R.id.text_eventtitle)
        TextView text_eventTitle;

        @BindView(R.id.text_eventusername)
        TextView text_eventUsername;

        @BindView(R.id.image_eventday)
        ImageView image_eventDay;

        @BindView(R.id.text_eventdate)
        TextView text_eventDate;

        @BindView(R.id.text_eventtime)
        TextView text_eventTime;

        @BindView(R.id.image_eventprivacy)
        ImageView image_eventPrivacy;
    }
}
