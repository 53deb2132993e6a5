/*
 * Callbacks for the positive and negative buttons of an AlertDialog, each receiving the dialog
 * that was clicked.
 */
package com.telrezo.checkin.utils.interfaces;

import androidx.appcompat.app.AlertDialog;

public interface IAlertTwoButtonsClick {
    public void onPositiveButtonClick(AlertDialog alertDialog);
    public void onNegativeButtonClick(AlertDialog alertDialog);
}
