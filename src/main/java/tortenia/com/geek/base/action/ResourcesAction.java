package tortenia.com.geek.base.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 *    desc   : 资源意图
 */
public interface ResourcesAction {

    /**
     * 获取 Context 对象
     */
    Context getContext();

    /**
     * 获取 Resources 对象
     */
    default Resources getResources() {
        // Every default here goes through getContext(), so an implementer must return a live
        // Context before any of them are called.
        return getContext().getResources();
    }

    /**
     * 根据资源 id 获取字符串值
     */
    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * 根据资源 id 获取字符串值
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        // The format arguments fill the string resource's placeholders in order, as String.format
        // does.
        return getResources().getString(id, formatArgs);
    }

    /**
     * 根据资源 id 获取 Drawable 对象
     */
    default Drawable getDrawable(@DrawableRes int id) {
        // ContextCompat picks the theme-aware lookup on newer platforms and the older one
        // otherwise.
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 根据资源 id 获取颜色 Int 值
     */
    @ColorInt
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 获取 Service 服务对象
     */
    default <S> S getSystemService(Class<S> serviceClass) {
        // Returns null when no service matches the class.
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
