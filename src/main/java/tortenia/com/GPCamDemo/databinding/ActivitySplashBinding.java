/*
 * Binds the activity_splash layout, whose root is a ConstraintLayout holding one required child,
 * to typed fields. inflate builds the tree and passes its root to bind, which looks up the logo by
 * id and either returns the binding or throws with the id's resource name.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

/**
 * 启动页视图绑定。
 * <p>
 * 该类封装 activity_splash 布局中的根容器与品牌图标。
 * </p>
 */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * 当前布局的根视图，对应启动页最外层的约束布局容器。
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 启动页品牌图标视图。
     */
    @NonNull
    public final ImageView ivLogo;

    private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivLogo;
            // findChildViewById skips the root itself, so the logo must be a descendant. If
            // rootView is not a ViewGroup, this returns null and the error path runs.
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }
            return new ActivitySplashBinding((ConstraintLayout) rootView, ivLogo);
        }
        // With a single lookup, id can only hold R.id.ivLogo here, so the message names that
        // entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
