/*
 * Binds the message dialog layout, whose root is itself a single AppCompatTextView, so the class
 * holds one view under two names. Both inflate overloads end in bind, which callers may also call
 * directly on an already inflated root.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import tortenia.com.GPCamDemo.R;

public final class MessageDialogBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    /**
     * Same object as rootView: bind casts the root once for each field.
     */
    @NonNull
    public final AppCompatTextView tvMessageMessage;

    private MessageDialogBinding(@NonNull AppCompatTextView rootView,
                                 @NonNull AppCompatTextView tvMessageMessage) {
        this.rootView = rootView;
        this.tvMessageMessage = tvMessageMessage;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so attaching happens only below; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.message_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageDialogBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails this cast with ClassCastException.
        AppCompatTextView tvMessageMessage = (AppCompatTextView) rootView;

        return new MessageDialogBinding((AppCompatTextView) rootView, tvMessageMessage);
    }
}
