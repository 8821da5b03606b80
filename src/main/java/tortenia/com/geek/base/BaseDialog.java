/*
 * Dialog that forwards its single framework dismiss callback to a list of listeners. Its Builder
 * collects the content view, theme, window size, gravity, animation, dimming, cancel rules,
 * dismiss listeners and click listeners, then applies them all in create(). Setters called after
 * create() also change the live dialog where they have a live counterpart. Width, height, theme
 * and dim settings take effect only in create(). View clicks reach an OnClickListener through a
 * wrapper that passes the dialog along with the view.
 */
package tortenia.com.geek.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import tortenia.com.GPCamDemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog 基类, built through its Builder: content view, window position and animation, and
 * click listeners on views of the content.
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnDismissListener {

    /** iOS-like fade in and out */
    public static final int ANIM_IOS = android.R.style.Animation_Dialog;
    public static final int ANIM_TOAST = android.R.style.Animation_Toast;

    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Registers this dialog as the one framework dismiss listener; onDismiss then forwards the
        // event to every added listener.
        super.setOnDismissListener(this);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        if (listener != null) {
            mDismissListeners.add(listener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Iterates over a copy, so a listener that adds another listener while being notified
        // causes no ConcurrentModificationException.
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        private int mThemeId = R.style.BaseDialogTheme;
        private int mAnimStyle = ANIM_IOS;
        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mBackgroundDimEnabled = true;
        private float mBackgroundDimAmount = 0.5f;

        private final List<Integer> mClickIds = new ArrayList<>();
        private final List<OnClickListener<?>> mClickListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout, without attaching, gives the root the
            // layout params from its XML. setContentView(View) then reads those params for the
            // size.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (isCreated()) {
                mDialog.setContentView(view);
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The XML size is used only while width and height are both still WRAP_CONTENT. For
            // example, a root with match_parent width and no setWidth call gives mWidth =
            // MATCH_PARENT. Calling setWidth before setContentView keeps the set width; calling it
            // after overrides the XML size.
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mWidth = params.width;
                mHeight = params.height;
            }
            return (B) this;
        }

        public B setThemeStyle(int id) {
            mThemeId = id;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            // getWindow can return null, so the live change is skipped in that case.
            if (isCreated() && mDialog.getWindow() != null) {
                mDialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            if (isCreated() && mDialog.getWindow() != null) {
                mDialog.getWindow().setGravity(gravity);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // Outside-touch cancel is applied only to a cancelable dialog, the same rule create()
            // uses.
            if (isCreated() && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            return (B) this;
        }

        public B setBackgroundDimAmount(float amount) {
            mBackgroundDimAmount = amount;
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            // Before create() the listener is queued and added to the dialog in create(); after
            // create() it is added directly.
            if (isCreated()) {
                mDialog.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /** The listener gets the dialog and the clicked view. */
        public B setOnClickListener(int id, OnClickListener<?> listener) {
            // After create(), the id is looked up in the live dialog, and a missing view is
            // skipped without error. Before create(), ids and listeners go into two parallel lists
            // that share indices.
            if (isCreated()) {
                View view = mDialog.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new ViewClickWrapper(mDialog, listener));
                }
            } else {
                mClickIds.add(id);
                mClickListeners.add(listener);
            }
            return (B) this;
        }

        public BaseDialog create() {
            // A content view must be set first, or create() throws.
            if (mContentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            // Each call builds a new dialog and replaces mDialog, so calling create() twice leaves
            // the first dialog without the builder's reference.
            mDialog = new BaseDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            // All window settings are written into one attributes object and applied in a single
            // setAttributes call.
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                params.windowAnimations = mAnimStyle;
                if (mBackgroundDimEnabled) {
                    // Dimming behind the dialog is switched on with FLAG_DIM_BEHIND; otherwise the
                    // flag is cleared.
                    params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    params.dimAmount = mBackgroundDimAmount;
                } else {
                    params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                }
                window.setAttributes(params);
            }
            // Listeners queued before the dialog existed are added now.
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            // Index i pairs each stored id with the listener stored with it.
            for (int i = 0; i < mClickIds.size(); i++) {
                View view = mContentView.findViewById(mClickIds.get(i));
                if (view != null) {
                    view.setOnClickListener(new ViewClickWrapper(mDialog, mClickListeners.get(i)));
                }
            }
            return mDialog;
        }

        public BaseDialog show() {
            // show creates the dialog only once; later calls show the same dialog.
            if (!isCreated()) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public View getContentView() {
            return mContentView;
        }

        public <V extends View> V findViewById(int id) {
            if (mContentView == null) {
                // Throws until a content view has been set.
                throw new IllegalStateException("are you ok?");
            }
            return mContentView.findViewById(id);
        }
    }

    private static final class ViewClickWrapper implements View.OnClickListener {

        private final BaseDialog mDialog;
        /**
         * The raw type lets the wrapper pass any View through. The cast is unchecked, so a
         * listener typed for a different view class throws ClassCastException when the view is
         * clicked.
         */
        private final OnClickListener mListener;

        ViewClickWrapper(BaseDialog dialog, OnClickListener<?> listener) {
            mDialog = dialog;
            mListener = listener;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(@NonNull View view) {
            mListener.onClick(mDialog, view);
        }
    }
}
