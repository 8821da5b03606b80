/*
 * Takes over the back action on API 33+ by registering an OnBackInvokedCallback only while the
 * caller asks for it. When onBack returns false, the callback finishes the host activity.
 */
package com.jalvoria.chatsdk

import android.app.Activity
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

/**
 * 返回键接管：挂着回调时先调 onBack，未处理则结束宿主 Activity。基于 OnBackInvokedCallback（API 33+）。
 * 幂等：按状态增量注册，重复 sync 不挂双回调
 */
class JalvoriaBackNav(
    private val activity: Activity,
    private val onBack: () -> Boolean,
) {
    private val callback = object : OnBackInvokedCallback {
        override fun onBackInvoked() {
            if (!onBack()) activity.finish()
        }
    }
    private var registered = false

    /** @param shouldIntercept true：注册回调；false：释放回调 */
    fun sync(shouldIntercept: Boolean) {
        // Because the registered flag is compared first, repeated calls with the same value
        // neither register twice nor unregister a callback that was never added.
        if (shouldIntercept == registered) return
        val dispatcher = activity.onBackInvokedDispatcher
        if (shouldIntercept) dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
        else dispatcher.unregisterOnBackInvokedCallback(callback)
        registered = shouldIntercept
    }

    /**
     * This unregisters the callback only if it is currently registered.
     */
    fun detach() = sync(false)
}
