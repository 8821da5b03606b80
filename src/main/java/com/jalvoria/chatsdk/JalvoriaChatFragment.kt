/*
 * Hosts the chat as a Fragment that an app adds through its FragmentManager, with the config
 * passed in its arguments. In onCreate it registers the activity-result and permission launchers
 * and the back callback. In onCreateView it builds a JalvoriaChatView, wires the listener and
 * launcher into it, and loads the config read back from the arguments. onStart, onStop and
 * onDestroyView forward the host's lifecycle to that view.
 */
package com.jalvoria.chatsdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * SDK 提供的 Fragment，宿主通过 FragmentManager 接入。
 *
 * 不自带顶栏；系统返回键先交给 [JalvoriaChatView] 处理，其不处理时交还宿主。
 */
class JalvoriaChatFragment : Fragment() {

    private var chatView: JalvoriaChatView? = null
    /**
     * Starts disabled and is switched on only while the chat view reports that it can go back,
     * through setOnCanGoBackChanged.
     */
    private val backCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                val view = chatView
                if (view != null && view.handleBackPressed()) return
                // Disabling before re-dispatching lets the dispatcher skip this callback and reach
                // the host's next handler, instead of calling back into this one.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

    private var launcher: FragmentLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because registering after the fragment has started throws.
        val activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> launcher?.onActivityResult(result.resultCode, result.data) }
        val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { map -> launcher?.onPermissionResult(map.filterValues { it }.keys) }
        launcher = FragmentLauncher(activityLauncher, permissionLauncher)
        // Owned by this fragment's lifecycle, so the dispatcher removes the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireActivity()
        val view = JalvoriaChatView(context)
        view.listener = JalvoriaChat.getListener()
        launcher?.let { view.setSystemLauncher(it) }
        view.setOnCanGoBackChanged { canGoBack -> backCallback.isEnabled = canGoBack }
        chatView = view
        val config = JalvoriaChatConfig.readFrom(arguments?.getBundle(ARG_CONFIG))
        // Without a config the error is reported and an empty chat view is returned, so the host
        // still gets a View.
        if (config == null) {
            JalvoriaErrorReporter.report("load", "JalvoriaChatFragment created without channelId", null)
            return view
        }
        view.load(config)
        return view
    }

    override fun onStart() {
        super.onStart()
        chatView?.onHostStart()
    }

    override fun onStop() {
        chatView?.onHostStop()
        super.onStop()
    }

    override fun onDestroyView() {
        chatView?.destroy()
        chatView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CONFIG = "jalvoria.config"

        @JvmStatic
        fun newInstance(config: JalvoriaChatConfig): JalvoriaChatFragment =
            JalvoriaChatFragment().apply {
                arguments = Bundle().apply { putBundle(ARG_CONFIG, Bundle().also { config.writeTo(it) }) }
            }
    }
}
