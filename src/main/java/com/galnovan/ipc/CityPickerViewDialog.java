/*
 * Shows a list as a single-choice AlertDialog, with each row the String.valueOf of its item and
 * the given index checked. A tap dismisses the dialog and reports the tapped index as options1,
 * with 0, 0 and a null view for the other arguments.
 */
package com.galnovan.ipc;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/** A one-column picker (used for the month): reports the chosen index as options1. */
public class CityPickerViewDialog<T> {

    public interface setOnCitySelectListener {
        void onCitySelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final setOnCitySelectListener listener;
    /**
     * Index checked when the list opens; per AlertDialog, -1 checks no row.
     */
    private final int selected;

    public CityPickerViewDialog(Context context, setOnCitySelectListener listener, int selected) {
        this.context = context;
        this.listener = listener;
        this.selected = selected;
    }

    public AlertDialog show(List<T> options) {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, selected, (d, which) -> {
                    d.dismiss();
                    listener.onCitySelect(which, 0, 0, null);
                })
                .create();
        dialog.show();
        return dialog;
    }
}
