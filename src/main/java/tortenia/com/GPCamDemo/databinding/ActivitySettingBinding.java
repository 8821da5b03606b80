/*
 * Binds the activity_setting layout, whose root is a RelativeLayout, to typed fields, including a
 * second field that refers to the root itself. bind casts the root first, then looks up five
 * children by id in field order. It either builds the binding or throws naming the first id not
 * found.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

/**
 * 设置页视图绑定。
 * <p>
 * 布局由相对布局根容器、返回按钮和设置列表组成。
 * </p>
 */
public final class ActivitySettingBinding implements ViewBinding {
    /**
     * 当前布局的根视图，对应设置页最外层的相对布局容器。
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * 根容器本身。
     * <p>
     * 该字段与 rootView 指向同一个相对布局。
     * </p>
     */
    @NonNull
    public final RelativeLayout allBg;

    /**
     * 菜单按钮。
     */
    @NonNull
    public final ImageButton imgbtnMenu;

    /**
     * 返回按钮视图。
     */
    @NonNull
    public final ImageView ivBack;

    /**
     * 设置项列表视图。
     */
    @NonNull
    public final ListView list;

    /**
     * 顶部标题栏容器。
     */
    @NonNull
    public final RelativeLayout rlBar;

    /**
     * 标题文本。
     */
    @NonNull
    public final TextView tvTitle;

    private ActivitySettingBinding(@NonNull RelativeLayout rootView,
                                   @NonNull RelativeLayout allBg,
                                   @NonNull ImageButton imgbtnMenu,
                                   @NonNull ImageView ivBack,
                                   @NonNull ListView list,
                                   @NonNull RelativeLayout rlBar,
                                   @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.allBg = allBg;
        this.imgbtnMenu = imgbtnMenu;
        this.ivBack = ivBack;
        this.list = list;
        this.rlBar = rlBar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since parent.addView runs after inflation.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // The root is taken by cast instead of a lookup because ViewBindings.findChildViewById
        // searches only descendants and would never return rootView itself. The cast runs before
        // any child lookup, so a root of the wrong type fails with ClassCastException even when
        // every child is present.
        RelativeLayout allBg = (RelativeLayout) rootView;
        int id;
        missingId:
        {
            id = R.id.imgbtn_menu;
            ImageButton imgbtnMenu = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnMenu == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // This list uses the platform id android.R.id.list instead of an app id, so the layout
            // must declare it in the android namespace. If it is absent, the error message names
            // android:id/list.
            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.rlBar;
            RelativeLayout rlBar = ViewBindings.findChildViewById(rootView, id);
            if (rlBar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // allBg is passed twice, once as rootView and once as the public field, so getRoot()
            // and allBg are the same object.
            return new ActivitySettingBinding(allBg, allBg, imgbtnMenu, ivBack,
                    list, rlBar, tvTitle);
        }
        // Reached only through a break, with id naming the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
