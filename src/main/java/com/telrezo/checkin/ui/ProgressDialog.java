package com.telrezo.checkin.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.telrezo.checkin.R;
import com.telrezo.checkin.utils.AnimUtils;

/**
 * A spinning loader shown while a request runs. The user cannot cancel it.
 */
public class ProgressDialog extends DialogFragment {

    private static final String TAG = "ProgressDialog";

    public static ProgressDialog newInstance() {
        return new ProgressDialog();
    }

    public static ProgressDialog getInstance() {
        return newInstance();
    }

    /**
     * Does nothing while this dialog is already added, so overlapping requests share it.
     */
    public void show(FragmentActivity activity) {
        if (isAdded() || activity.isFinishing()) {
            return;
        }
        setCancelable(false);
        showNow(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_progress, null);
        view.findViewById(R.id.img_loader).startAnimation(AnimUtils.getDefaultCircularLoaderAnimation());
        dialog.setContentView(view);
        return dialog;
    }
}
