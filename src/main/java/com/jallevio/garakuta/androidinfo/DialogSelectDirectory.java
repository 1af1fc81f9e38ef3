package com.jallevio.garakuta.androidinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * Asks for the folder to save to. The items are listed as a single choice with the first one
 * chosen; OK hands mOkClickListener the index of the chosen item as which.
 */
public class DialogSelectDirectory extends DialogFragment {
    public ArrayList<String> items = new ArrayList<String>();
    public DialogInterface.OnClickListener mOkClickListener;
    private int mChecked = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.select_directory)
                .setSingleChoiceItems(items.toArray(new String[0]), mChecked, (dialog, which) -> mChecked = which)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> mOkClickListener.onClick(dialog, mChecked))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
