/*
 * Shows the chat full screen under a header with a back label and a title, and wires the chat view
 * to this Activity. onCreate reads the config from the Intent and finishes when there is none. It
 * then gives the view the SDK listener and a launcher built from result contracts registered here,
 * sets the frame from wrapContent, and only after that loads the page. Back goes to the chat first
 * and reaches leave only when the chat has nowhere to go back to. It can come from the header,
 * from onBackPressed or, from API 33 on, from JalvoriaBackNav. Start, stop and destroy are passed
 * to the view.
 */
package com.jalvoria.chatsdk

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Full-screen chat: a header with back and title over the chat view. Subclasses change the frame
 * ([wrapContent]) and how the screen goes away ([leave]). The config comes in the Intent as the
 * Bundle written by [JalvoriaChatConfig.writeTo] under [EXTRA_CONFIG].
 */
open class JalvoriaChatActivity : ComponentActivity() {

    private var chatView: JalvoriaChatView? = null
    private var backNav: JalvoriaBackNav? = null
    private var config: JalvoriaChatConfig? = null

    private var launcher: FragmentLauncher? = null
    /**
     * Registered as field initializers, before the Activity starts. Results that arrive while
     * launcher is still null are dropped.
     */
    private val activityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        launcher?.onActivityResult(it.resultCode, it.data)
    }
    private val permissionResult = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Only the permissions that were granted reach the launcher, as a set of names.
        launcher?.onPermissionResult(it.filterValues { granted -> granted }.keys)
    }

    /** Context for drawing the header: light or dark after the config's colour scheme. */
    protected val chromeContext: Context by lazy {
        // "dark" and "light" force the theme. Null or any other value, "host" included, follows
        // the system night mode. Being lazy, the result is fixed at first read, which comes in
        // wrapContent after config is set.
        val dark = when (config?.colorScheme) {
            "dark" -> true
            "light" -> false
            else -> (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        ContextThemeWrapper(this, if (dark) android.R.style.Theme_DeviceDefault else android.R.style.Theme_DeviceDefault_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null result means the Intent carried no usable config, so the Activity reports it and
        // closes before any view exists.
        val config = JalvoriaChatConfig.readFrom(intent.getBundleExtra(EXTRA_CONFIG))
        if (config == null) {
            JalvoriaErrorReporter.report("load", "${javaClass.simpleName} started without channelId", null)
            finish()
            return
        }
        this.config = config
        val view = JalvoriaChatView(this)
        // The listener is read once here, so JalvoriaChat.configure has to run before this screen
        // opens for events to reach the host.
        view.listener = JalvoriaChat.getListener()
        // Setting the launcher before load keeps the view from registering launchers of its own.
        launcher = FragmentLauncher(activityResult, permissionResult).also { view.setSystemLauncher(it) }
        chatView = view
        setContentView(wrapContent(view, config))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val nav = JalvoriaBackNav(this) { view.handleBackPressed() }
            backNav = nav
            // The callback fires at once with the current value, so the back dispatcher starts in
            // step with the chat.
            view.setOnCanGoBackChanged { nav.sync(it) }
        }
        view.load(config)
    }

    /** The chat under a header with a back label and the title. */
    protected open fun wrapContent(view: JalvoriaChatView, config: JalvoriaChatConfig): View {
        val chrome = chromeContext
        val dp = resources.displayMetrics.density
        val header = LinearLayout(chrome).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // A colour of 0 means unset and leaves the theme's background.
            if (config.headerBackgroundColor != 0) setBackgroundColor(config.headerBackgroundColor)
        }
        // Without a title colour, the theme's textColorPrimary is used, else black.
        val textColor = if (config.titleColor != 0) config.titleColor else resolveTextColor(chrome)
        val back = TextView(chrome).apply {
            text = config.resolveBackLabel(this@JalvoriaChatActivity)
            if (config.backIconRes != 0) setCompoundDrawablesRelativeWithIntrinsicBounds(config.backIconRes, 0, 0, 0)
            setTextColor(textColor)
            setPadding((16 * dp).toInt(), 0, (16 * dp).toInt(), 0)
            gravity = Gravity.CENTER_VERTICAL
            // Same rule as system back: chat history first, then leave.
            setOnClickListener { if (!view.handleBackPressed()) leave() }
        }
        val title = TextView(chrome).apply {
            text = config.resolveTitle(this@JalvoriaChatActivity)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            gravity = Gravity.CENTER
        }
        header.addView(back, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Weight 1 gives the title all the width left over from the back label and the 64 dp
        // spacer.
        header.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        // Keeps the title centred against the back label.
        header.addView(View(chrome), LinearLayout.LayoutParams((64 * dp).toInt(), 0))
        bindTitleFollowsAgent(view, config) { title.text = it }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // The header is 48 dp high. The chat takes the rest of the height through weight 1.
            addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * dp).toInt()))
            addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /** With titleFollowsAgent the title becomes the serving agent's name, else the config title. */
    protected fun bindTitleFollowsAgent(view: JalvoriaChatView, config: JalvoriaChatConfig, setTitle: (String) -> Unit) {
        if (!config.titleFollowsAgent) return
        // A null agent name falls back to the config title.
        view.headerIdentityObserver = { identity ->
            setTitle(identity.name ?: config.resolveTitle(this))
        }
    }

    protected open fun leave() {
        finish()
    }

    protected open fun isSheet(): Boolean = false

    @Deprecated("Back before API 33; from 33 on JalvoriaBackNav takes it")
    override fun onBackPressed() {
        // Used only before API 33. From 33 on, JalvoriaBackNav gets the press and applies the same
        // chat-first rule.
        if (chatView?.handleBackPressed() == true) return
        leave()
    }

    override fun onStart() {
        super.onStart()
        chatView?.onHostStart()
    }

    override fun onStop() {
        // The view is told about the stop before the Activity finishes stopping.
        chatView?.onHostStop()
        super.onStop()
    }

    override fun onDestroy() {
        // The back callback is detached before the view it calls is destroyed.
        backNav?.detach()
        backNav = null
        chatView?.destroy()
        chatView = null
        super.onDestroy()
    }

    private fun resolveTextColor(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            // A non-zero resourceId means the attribute points to a colour resource. Otherwise
            // data holds the colour value itself.
            if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
        } else Color.BLACK
    }

    companion object {
        /**
         * Intent key for the Bundle that JalvoriaChatConfig.writeTo fills.
         */
        const val EXTRA_CONFIG = "jalvoria.config"
    }
}
