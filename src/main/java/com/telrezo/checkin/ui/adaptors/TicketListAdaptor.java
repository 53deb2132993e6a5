/*
 * Shows one row per price level with its name and checked-in over total count, marking full levels
 * with a green bar. Rows have no click handling; the data arrives as a list of PriceLevel objects.
 */
package com.telrezo.checkin.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.telrezo.checkin.R;
import com.telrezo.checkin.models.registrationdetail.PriceLevel;

import java.util.ArrayList;

public class TicketListAdaptor extends BaseAdaptor
{
    public TicketListAdaptor(Context context, ArrayList<?> data)
    {
        this.context=context;
        this.mDataset = data;
    }

    @NonNull
    @Override
    public BaseAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ticketlist_item,parent,false);
        TicketItem_ViewHolder ticketItem_viewHolder = new TicketItem_ViewHolder(itemView);
        return ticketItem_viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseAdaptor.ViewHolder holder, int position) {
        TicketItem_ViewHolder ticketItem_viewHolder = (TicketItem_ViewHolder)holder;
        final PriceLevel dataModel=(PriceLevel)mDataset.get(position);

        ticketItem_viewHolder.text_ticketname.setText(dataModel.getName());
        // E.g. 7 checked in out of 10 reads "7/10".
        ticketItem_viewHolder.text_totalcount.setText(dataModel.getCheckinNumber()+"/"+dataModel.getTotalQuantity());

        // Visible only when the counts are equal, e.g. 10/10; otherwise INVISIBLE, which keeps the
        // bar's space so row layout does not shift.
        if(dataModel.getCheckinNumber()==(dataModel.getTotalQuantity()))
        {
            ticketItem_viewHolder.green_bar.setVisibility(View.VISIBLE);
        }
        else
        {
            ticketItem_viewHolder.green_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the same list cast to PriceLevel elements; elements of another type fail only when
     * read.
     */
    @Override
    public ArrayList<PriceLevel> getDataSet(){
        return (ArrayList<PriceLevel>)mDataset;
    }

    class TicketItem_ViewHolder extends ViewHolder
    {
        public TicketItem_ViewHolder(View view) {
            super(view);
        }

        @BindView(R.id.green_bar)
        View green_bar;

        @BindView(R.id.text_ticketname)
        TextView text_ticketname;

        @BindView(R.id.text_totalcount)
        TextView text_totalcount;
    }
}
