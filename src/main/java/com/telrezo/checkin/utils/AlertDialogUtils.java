/*
 * Builds and shows AppCompat alert dialogs in the app's option dialog style, and passes button
 * clicks to callback interfaces supplied by the caller. Both methods run the same steps: set up
 * the builder's buttons, create the dialog, set title, message and cancelability, show it, then
 * restyle the message TextView. Each call overwrites the shared static alert reference with the
 * newest dialog.
 */
package com.telrezo.checkin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telrezo.checkin.R;
import com.telrezo.checkin.utils.interfaces.IAlertSingleButtonClick;
import com.telrezo.checkin.utils.interfaces.IAlertTwoButtonsClick;

public class AlertDialogUtils {

    /** Shared by both methods and replaced on every call. */
    static AlertDialog alert;

    /**
     * Shows a dialog with one button labelled with the platform "yes" string. The callback gets
     * the dialog whose button was clicked.
     */
    public static void dialogSingleButton(final Context context, String title, String message,
                                          boolean cancelable, final IAlertSingleButtonClick alertSingleButtonClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatOptionDialogStyle);
        builder.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener receives the dialog built here, so the cast to AlertDialog holds,
                // and AlertDialog dismisses itself after the listener returns.
                alertSingleButtonClick.onPositiveButtonClick((AlertDialog) dialog);
            }
        });

        alert = builder.create();
        alert.setTitle(title);
        alert.setMessage(message);
        // With cancelable set to false, neither the back button nor a touch outside closes the
        // dialog, so only a button click or code can dismiss it.
        alert.setCancelable(cancelable);
        alert.show();

        // The message view is looked up after show() because the dialog creates its content views
        // when it is first shown.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setGravity(Gravity.FILL_HORIZONTAL);
        // Converts 5dp to pixels for the current density, for example 10px at density 2.0; with a
        // multiplier of 1 this gap is added to the normal line height.
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        textView.setLineSpacing(spacing, 1);
    }

    /**
     * Button labels come from the caller. Each button forwards to its own callback with the dialog
     * whose button was clicked.
     */
    public static void dialogTwoButtons(final Context context, String title, String positiveButtonTxt,
                                        String negativeButtonTxt, String message,
                                        boolean cancelable, final IAlertTwoButtonsClick iAlertTwoButtonsClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatOptionDialogStyle);

        builder.setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iAlertTwoButtonsClick.onPositiveButtonClick((AlertDialog) dialog);
            }
        });

        builder.setNegativeButton(negativeButtonTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Negative clicks go to a separate callback, with the same cast and auto-dismiss
                // as the positive button.
                iAlertTwoButtonsClick.onNegativeButtonClick((AlertDialog) dialog);
            }
        });

        alert = builder.create();
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(cancelable);
        alert.show();

        // Restyles the message the same way as the single-button dialog, after show() for the same
        // reason.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setGravity(Gravity.FILL_HORIZONTAL);
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        textView.setLineSpacing(spacing, 1);
    }
}
