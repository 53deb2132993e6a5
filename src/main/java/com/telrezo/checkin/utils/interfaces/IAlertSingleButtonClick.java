/*
 * Callback for the single button of an AlertDialog, which receives that dialog.
 */
package com.telrezo.checkin.utils.interfaces;

import androidx.appcompat.app.AlertDialog;

public interface IAlertSingleButtonClick {
    public void onPositiveButtonClick(AlertDialog alertDialog);
}
