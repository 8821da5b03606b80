/*
 * Fragment base that forwards waiting-dialog queries and show/hide requests to its host activity
 * of type A, and gives each subclass a log tag from its class name. Every call first reads the
 * attached activity. While the fragment is detached, it does nothing or reports false.
 */
package tortenia.com.geek.app;

import tortenia.com.geek.base.BaseFragment;
import tortenia.com.geek.base.action.ToastAction;

/**
 *  Fragment 基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction {

    /** 日志 TAG */
    public final String TAG = getClass().getSimpleName();

    /**
     * 是否显示等待对话框
     */
    public boolean isShowDialog() {
        A activity = getAttachActivity();
        if (activity == null) {
            return false;
        }
        return activity.isShowDialog();
    }

    /** 在Activity中显示Dialog */
    public void showDialog() {
        // Passing null leaves the choice of message to the activity's showDialog(String).
        showDialog(null);
    }

    public void showDialog(String message) {
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.showDialog(message);
    }

    /** 在Activity中隐藏Dialog */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.hideDialog();
    }
}
