/*
 * Shows long-duration toasts through ToastUtils, from text, a string resource id or any object's
 * toString. A null object is shown as the text "null".
 */
package tortenia.com.geek.base.action;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.showLong(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.showLong(id);
    }

    default void toast(Object object) {
        ToastUtils.showLong(object != null ? object.toString() : "null");
    }
}
