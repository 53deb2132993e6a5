/*
 * Lays out a single price level as a two-row list: a header with the level's name and checked-in
 * over total count, and one item whose rows, one per ticket number, are built in code. Item
 * binding asks the adapter for each ticket's icon, which compares the number against the level's
 * checked-in numbers. The view type is fixed by position, so the adapter never reads a list to
 * size itself.
 */
package com.telrezo.checkin.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrezo.checkin.R;
import com.telrezo.checkin.models.registrationdetail.PriceLevel;

import java.util.Iterator;
import java.util.List;

public class NewTicketListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ITEM = 1;
  PriceLevel mDataset;
  Context mContext;

  public NewTicketListAdaptor(Context context, PriceLevel data) {
    mContext = context;
    mDataset = data;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_ITEM) {
      View itemView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ticketlist_item, parent, false);
      return new ItemViewHolder(itemView);
    } else if (viewType == TYPE_HEADER) {
      View itemView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_header_item, parent, false);
      return new HeaderViewHolder(itemView);
    }
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The type check and the instanceof test must both match before a holder is filled. Exceptions
    // from building ticket rows are caught and printed, leaving the item partly built; header
    // binding is not guarded.
    if (getItemViewType(position) == TYPE_HEADER && holder instanceof HeaderViewHolder)
      ((HeaderViewHolder) holder).setView(mContext, mDataset);
    else if (getItemViewType(position) == TYPE_ITEM && holder instanceof ItemViewHolder) {
      try {
        ((ItemViewHolder) holder).setView(mContext, mDataset, this);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Starts from the gray icon and switches to green on the first checked-in number equal to
   * ticketNumber ignoring case, so "ab12" matches "AB12". A null price level, a null list or an
   * empty list all give gray.
   */
  public int getCheckinImage(String ticketNumber) {
    int checkinImage = R.drawable.ic_ticket_checkin_gray;
    if (mDataset != null) {
      if (mDataset.getCheckedinTicketNumbers() != null
          && mDataset.getCheckedinTicketNumbers().size() > 0) {
        Iterator<String> iterator = mDataset.getCheckedinTicketNumbers().iterator();
        while (iterator.hasNext()) {
          if (ticketNumber.equalsIgnoreCase(iterator.next())) {
            checkinImage = R.drawable.ic_ticket_checkin_green;
            break;
          }
        }
      }
    }
    return checkinImage;
  }

  @Override
  public int getItemCount() {
    // Always two rows: position 0 is the header and position 1 the item holding all ticket
    // numbers, whatever their count.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return TYPE_HEADER;
    }
    return TYPE_ITEM;
  }

  /** VIEW HOLDER */
  private static class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView text_price_level_name;
    TextView text_totalcount;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      text_price_level_name = (TextView) itemView.findViewById(R.id.text_price_level_name);
      text_totalcount = (TextView) itemView.findViewById(R.id.text_totalcount);
    }

    void setView(Context context, PriceLevel priceLevel) {
      {
        // Each typeface is set after its text appearance, so the semibold font resource stays in
        // place even if the style sets its own.
        text_price_level_name.setTextAppearance(context, R.style.PriceLevel);
        text_price_level_name.setTypeface(ResourcesCompat.getFont(context, R.font.lato_semibold));
        text_price_level_name.setText(priceLevel.getName());
        text_totalcount.setTextAppearance(context, R.style.Count);
        text_totalcount.setTypeface(ResourcesCompat.getFont(context, R.font.lato_semibold));
        // Shows checked-in over total, e.g. 3 of 10 checked in reads "3/10".
        text_totalcount.setText(
            priceLevel.getCheckinNumber() + "/" + priceLevel.getTotalQuantity());
      }
    }
  }

  /**
   * Public holder whose only view is the container that setView refills on every bind.
   */
  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    LinearLayout llTicketNumbers;

    public ItemViewHolder(View parent) {
      super(parent);
      llTicketNumbers = (LinearLayout) parent.findViewById(R.id.llTicketNumbers);
    }

    /**
     * Replaces the rows of llTicketNumbers with one RelativeLayout per ticket number, with the
     * number at the start edge and the check-in icon at the end edge. An empty list leaves none.
     */
    void setView(Context context, PriceLevel priceLevel, NewTicketListAdaptor adaptor) throws Exception {
      llTicketNumbers.removeAllViews();
      List<String> ticketNumbers = priceLevel.getTicketNumbers();
      // An empty ticket list adds no rows; a null list fails here and is caught by
      // onBindViewHolder.
      for (int i = 0; i < ticketNumbers.size(); i++) {
        String ticketNumber = ticketNumbers.get(i);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout ticketRow = new RelativeLayout(context);
        ticketRow.setBackground(
            ResourcesCompat.getDrawable(
                context.getResources(), R.drawable.bg_round_corner_gray, null));
        // The last row replaces the gray background with one rounded only at the bottom; with
        // three tickets, rows 0 and 1 keep the first background and row 2 gets the bottom-rounded
        // one. A single ticket gets only the bottom-rounded one.
        if (i == ticketNumbers.size() - 1) {
          ticketRow.setBackground(
              ResourcesCompat.getDrawable(
                  context.getResources(), R.drawable.bg_bottom_round_corners_gray, null));
        }
        // Each built view gets a fresh id from View.generateViewId so ids do not clash with layout
        // ids or each other.
        ticketRow.setId(View.generateViewId());
        ticketRow.setLayoutParams(layoutParams);
        llTicketNumbers.addView(ticketRow);

        RelativeLayout.LayoutParams textviewParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not density-scaled: 48 on the left and 32 above and below.
        textviewParams.setMargins(48, 32, 0, 32);
        TextView textView = new TextView(context);
        textView.setText("#" + ticketNumber);
        textviewParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        textviewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setTextAppearance(context, R.style.TicketNumber);
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.lato_semibold));
        textView.setId(View.generateViewId());
        textView.setLayoutParams(textviewParams);
        ticketRow.addView(textView);

        RelativeLayout.LayoutParams imageviewParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mirrors the text margins: 48 pixels on the right, 32 above and below.
        imageviewParams.setMargins(0, 32, 48, 32);
        AppCompatImageView imageView = new AppCompatImageView(context);
        // The icon comes from getCheckinImage, gray unless this number is among the checked-in
        // ones.
        imageView.setImageResource(adaptor.getCheckinImage(ticketNumber));
        imageView.setId(View.generateViewId());
        imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        imageviewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(imageviewParams);
        ticketRow.addView(imageView);
      }
    }
  }
}
