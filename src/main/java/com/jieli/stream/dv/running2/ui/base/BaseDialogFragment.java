/*
 * Base for dialog fragments that gives subclasses a log tag taken from the runtime class name and
 * a check for whether the dialog is on screen.
 */
package com.jieli.stream.dv.running2.ui.base;

import androidx.fragment.app.DialogFragment;

import com.jieli.stream.dv.running2.util.IActions;
import com.jieli.stream.dv.running2.util.IConstant;

/**
 * 对话框基类
 */
public class BaseDialogFragment extends DialogFragment implements IConstant, IActions {
    protected String tag = getClass().getSimpleName();

    public boolean isShowing() {
        // False before the dialog has been created and after it has gone.
        return getDialog() != null && getDialog().isShowing();
    }
}
