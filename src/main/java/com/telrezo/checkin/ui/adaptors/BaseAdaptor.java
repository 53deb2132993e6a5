/*
 * Shared base for the list adapters here: it holds the context, the backing list and an optional
 * click listener, and it sizes the list from that backing list. Subclasses set context and
 * mDataset in their constructors and supply their own holders.
 */
package com.telrezo.checkin.ui.adaptors;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;

public abstract  class BaseAdaptor extends RecyclerView.Adapter<BaseAdaptor.ViewHolder> {

    protected ArrayList<?> mDataset;
    protected Context context;
    protected  OnItemClickListener clickListener;

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public ArrayList<?> getDataSet(){
        return mDataset;
    }

    public void setClickListener(OnItemClickListener clickListener){
        this.clickListener=clickListener;
    }

    /**
     * Swaps the whole list and redraws every row; no diff is computed.
     */
    public void updateData(ArrayList<?> mDataset){
        this.mDataset=mDataset;
        notifyDataSetChanged();
    }

    protected abstract class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }
}
