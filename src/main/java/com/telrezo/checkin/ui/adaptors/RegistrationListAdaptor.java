/*
 * Shows one row per registration with name, confirmation code and a checked-in over total ticket
 * count, and marks fully checked-in registrations with a green bar. A row click passes its
 * EventRegistration to the base-class listener.
 */
package com.telrezo.checkin.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.telrezo.checkin.R;
import com.telrezo.checkin.models.eventlist.EventRegistration;

import java.util.ArrayList;

public class RegistrationListAdaptor extends BaseAdaptor
{
    /**
     * Leaves mDataset unset; updateData must supply a list before the list view asks for a count,
     * since getItemCount reads its size.
     */
    public RegistrationListAdaptor(Context context)
    {
        this.context=context;
    }
    public RegistrationListAdaptor(Context context,ArrayList<?> data)
    {
        this.context=context;
        this.mDataset = data;
    }

    @NonNull
    @Override
    public BaseAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.registrationlist_item,parent,false);
        RegistrationItem_ViewHolder registrationItem_viewHolder = new RegistrationItem_ViewHolder(itemView);
        return registrationItem_viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseAdaptor.ViewHolder holder, int position) {
        RegistrationItem_ViewHolder registrationItem_viewHolder = (RegistrationItem_ViewHolder)holder;
        final EventRegistration dataModel=(EventRegistration)mDataset.get(position);

        registrationItem_viewHolder.text_registrationname.setText(dataModel.getFullName());
        registrationItem_viewHolder.text_confirmation_no.setText(dataModel.getConfirmationCode());
        // E.g. 2 of 4 tickets checked in reads "2/4".
        registrationItem_viewHolder.text_totalcount.setText(dataModel.getTotalCheckedIn()+"/"+dataModel.getTotalTickets());

        // The listener is replaced on each bind so a recycled row reports its current
        // registration.
        registrationItem_viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null)
                {
                    clickListener.onItemClick(dataModel);
                }
            }
        });

        // The bar shows only when the two counts are equal, so 4/4 shows it and 2/4 hides it;
        // INVISIBLE rather than GONE keeps its space, so rows keep the same layout either way.
        if(dataModel.getTotalTickets()==dataModel.getTotalCheckedIn())
        {
            registrationItem_viewHolder.green_bar.setVisibility(View.VISIBLE);
        }
        else
        {
            registrationItem_viewHolder.green_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Narrows the base getter to EventRegistration with an unchecked cast; it returns the same
     * list object, so changes through it affect the rows.
     */
    @Override
    public ArrayList<EventRegistration> getDataSet(){
        return (ArrayList<EventRegistration>)mDataset;
    }

    class RegistrationItem_ViewHolder extends ViewHolder
    {
        public RegistrationItem_ViewHolder(View view) {
            super(view);
        }

        @BindView(R.id.rootView)
        RelativeLayout rootView;

        @BindView(R.id.green_bar)
        View green_bar;

        @BindView(R.id.text_registrationname)
        TextView text_registrationname;

        @BindView(R.id.text_confirmation_no)
        TextView text_confirmation_no;

        @BindView(R.id.text_totalcount)
        TextView text_totalcount;
    }
}
