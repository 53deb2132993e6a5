package com.telrezo.checkin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrezo.checkin.R;

public class DialogUtils {

    /**
     * Shows the message in green for a success and in red for an error. A tap closes it and then
     * runs the listener, if any. Unless waitForTap is set, it also closes by itself after
     * AnimUtils.DIALOG_AUTO_DISAPPEAR_TIME.
     */
    public static void showGeneralDialog(Context context, String message, boolean isSuccess,
                                           boolean waitForTap, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        TextView messageView = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(message);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.white));
        messageView.setBackgroundColor(ContextCompat.getColor(context, isSuccess ? R.color.success : R.color.error));
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        dialog.setContentView(messageView);
        dialog.show();

        if (!waitForTap) {
            messageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, AnimUtils.DIALOG_AUTO_DISAPPEAR_TIME);
        }
    }
}
