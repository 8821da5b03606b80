/*
 * Base activity that runs after BaseActivity has set the content view. It finds the first TitleBar
 * in the view tree, sends its clicks to this class and sets up the immersive status bar. It also
 * shares one wait dialog among nested showDialog and hideDialog calls by counting them. The dialog
 * closes only when every show has its hide, or when it is dismissed, which resets the count.
 * onDestroy dismisses the dialog and drops it.
 */
package tortenia.com.geek.app;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.base.BaseActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.base.action.ToastAction;
import tortenia.com.geek.ui.dialog.WaitDialog;

/**
 * Activity 业务基类: title bar clicks, immersive status bar and the wait dialog.
 */
public abstract class AppActivity extends BaseActivity implements ToastAction, OnTitleBarListener {

    /** 日志 TAG */
    public final String TAG = getClass().getSimpleName();

    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;
    private BaseDialog mDialog;
    /** Open showDialog calls; the dialog closes when the last is matched by hideDialog. */
    private int mDialogCount;

    @Override
    protected void initLayout() {
        // Must come first: getTitleBar searches the content view, which exists only after the
        // super call has set it.
        super.initLayout();
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @NonNull
    public ImmersionBar getStatusBarConfig() {
        // Built once through createStatusBarConfig, which subclasses can override. Every later
        // caller gets the same instance.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        // The font colour follows isStatusBarDarkFont, and the navigation bar is set to white.
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    /** The first TitleBar of the content view, or null. */
    public TitleBar getTitleBar() {
        // Only a found bar is cached. While none is found, mTitleBar stays null and each call
        // searches the tree again.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(findViewById(android.R.id.content));
        }
        return mTitleBar;
    }

    /**
     * Depth-first search that returns the first match in child order. For example, content →
     * LinearLayout → [TitleBar, ...] returns the TitleBar at index 0 without visiting its
     * siblings.
     */
    private static TitleBar obtainTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = obtainTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(@StringRes int id) {
        // The resource is resolved to text, so both the window title and the title bar are set by
        // the CharSequence overload.
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    public void setRightTitle(@StringRes int id) {
        setRightTitle(getString(id));
    }

    public void setRightTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(title);
        }
    }

    public void setRightIcon(@DrawableRes int id) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(id);
        }
    }

    public void setRightIcon(Drawable drawable) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(drawable);
        }
    }

    /** 左项被点击: goes back. */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showDialog() {
        showDialog(null, false);
    }

    public void showDialog(boolean cancelable) {
        showDialog(null, cancelable);
    }

    public void showDialog(String message) {
        showDialog(message, false);
    }

    /**
     * Shows the wait dialog with the message (null: the default text); a cancelable one can be
     * closed with back. Each call needs its hideDialog.
     */
    public void showDialog(String message, boolean cancelable) {
        // After the activity starts finishing, calls neither count nor show, so no dialog is
        // opened on a dying window.
        if (isDestroying()) {
            return;
        }
        // Count of open requests. Two showDialog calls followed by one hideDialog leave the count
        // at 1 and the dialog open; the second hideDialog closes it.
        mDialogCount++;
        // TextUtils.isEmpty is true for both null and "", so either gives the default loading
        // text.
        CharSequence text = TextUtils.isEmpty(message) ? getString(R.string.common_loading) : message;
        if (mDialog == null) {
            // Built once and then reused with a new message. The dismiss listener resets the count
            // to 0, so a dialog closed by back or by onDestroy leaves no stale count for the next
            // show.
            mDialog = new WaitDialog.Builder(this)
                    .setMessage(text)
                    .addOnDismissListener(dialog -> mDialogCount = 0)
                    .create();
        } else {
            WaitDialog.updateMessage(mDialog, text);
        }
        // Applied on every call, so the most recent caller decides whether back can close the
        // dialog.
        mDialog.setCancelable(cancelable);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        if (isDestroying()) {
            return;
        }
        // The guard keeps extra hideDialog calls from driving the count below zero.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        // The dismiss also fires the listener that zeroes the count.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
