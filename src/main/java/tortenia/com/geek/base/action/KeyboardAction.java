/*
 * Default methods that show, hide or toggle the soft keyboard. Each one looks up the
 * InputMethodManager from the given view's context. A null view or a missing service makes the
 * call do nothing.
 */
package tortenia.com.geek.base.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.KeyboardUtils;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

/**
 *    desc   : 键盘意图
 */
public interface KeyboardAction {

    /**
     * 显示软键盘
     *
     * @param view      View对象
     */
    default void showKeyboard(final View view) {
        if (view == null) return;
        final InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, even if the view
        // later loses focus.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     *
     * @param view      若requestFocus是EditText,可使用activity.getCurrentFocus()传入
     */
    default void hideKeyboard(final View view) {
        // The log line is written before the null check, so it appears even when nothing is
        // hidden.
        AppLog.d(LogScene.COMMON, "KeyboardAction", "hideKeyboard");
        if (view == null) return;
        final InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The platform does not hide a keyboard with HIDE_NOT_ALWAYS if that keyboard was opened
        // with SHOW_FORCED, as showKeyboard does. KeyboardUtils.hideSoftInput is then called on
        // the same view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        KeyboardUtils.hideSoftInput(view);
    }

    /**
     * 切换显示隐藏键盘
     *
     * @param view      View对象
     */
    default void toggleSoftInput(View view) {
        if (view == null) return;
        final InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Zero flags ask for a plain toggle, with no forced or implicit show or hide.
        imm.toggleSoftInput(0, 0);
    }
}
