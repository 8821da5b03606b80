/*
 * A WebView with JavaScript, DOM storage and file access turned on. Once setLifecycleOwner is
 * called, it pauses, resumes and is destroyed together with that owner. The nested clients keep
 * page loads inside the view.
 */
package tortenia.com.geek.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The app's web view: pauses, resumes and is destroyed with its lifecycle owner.
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // Both constructors end here, so every instance gets these settings.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Nothing follows the lifecycle until this is called; the observer then stays registered
        // until ON_DESTROY.
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers act on every WebView in the process, not only this
                // one.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // The observer is removed first, so no further events reach the view after
                // destroy.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                destroy();
                break;
            default:
                break;
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /** Pages open inside this view. */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every URL itself.
            return false;
        }
    }

    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * The view argument is not kept.
         */
        public BrowserChromeClient(@NonNull BrowserView view) {
        }
    }
}
