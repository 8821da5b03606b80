package tortenia.com.geek.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.BrowserView;

/**
 *  可用于显示帮助、显示隐私政策和用户协议等
 */
public final class BrowserActivity extends AppActivity
        implements OnRefreshListener {

    /** 网页请求地址 */
    private final static String INTENT_KEY_IN_URL = "url";

    /**
     * @param url           网页地址
     */
    public static void start(Context context, String url) {
        // Null or empty addresses are ignored, so no blank screen opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // Starting an activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 显示帮助
     */
    public static void startHelp(Context context) {
        String fileName = context.getString(R.string.help_file);
        // The file name comes from a string resource, so each locale can point at its own asset
        // file.
        start(context, ("file:///android_asset/" + fileName));
    }
    /**
     * 显示隐私政策
     */
    public static void startPrivacy(Context context) {
        String fileName = context.getString(R.string.privacy_policy_file);
        start(context, ("file:///android_asset/" + fileName));
    }
    /**
     * 显示用户协议
     */
    public static void startServiceAgreement(Context context) {
        String fileName = context.getString(R.string.service_agreement_file);
        start(context, ("file:///android_asset/" + fileName));
    }

    /** 进度条对象 */
    private ProgressBar mProgressBar;
    /** 网页视图 */
    private BrowserView mBrowserView;

    @Override
    public Object setLayout() {
        return R.layout.browser_activity;
    }

    @Override
    public void initView() {

        mProgressBar = findViewById(R.id.pb_browser_progress);

        mBrowserView = findViewById(R.id.wv_browser_view);
        // The lifecycle owner and both clients are attached before loading, so the first page
        // already reports its title, icon and progress.
        mBrowserView.setLifecycleOwner(this);
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // 加载网页
        String url = getIntent().getStringExtra(INTENT_KEY_IN_URL);
        // A missing extra leaves the view empty rather than loading an empty address.
        if (!TextUtils.isEmpty(url)) {
            mBrowserView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击回退键时销毁当前界面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBrowserView.canGoBack()) {
            // 如果有网页可以后退就执行网页后退操作
            mBrowserView.goBack();
            // Consuming the event keeps the screen open while page history remains; once there is
            // no history, the default back handling closes it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重新加载当前网页
     */
    private void reload() {
        mBrowserView.reload();
    }

    /**
     * {@link OnRefreshListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    /**
     * {@link BrowserView.BrowserViewClient}
     */

    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * Page start, finish and error callbacks have empty bodies, so this screen does nothing on
         * them and the superclass versions are not called.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    /**
     * {@link BrowserView.BrowserChromeClient}
     */

    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        /**
         * Hands the BrowserView to the base chrome client.
         */
        private AppBrowserChromeClient(@NonNull BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title keeps the current one.
            if (title == null) {
                return;
            }
            setTitle(title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (icon == null) {
                return;
            }
            // The favicon is wrapped with this activity's resources to become the title bar's
            // right icon.
            setRightIcon(new BitmapDrawable(getResources(), icon));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, and the value is written straight to the
            // bar.
            mProgressBar.setProgress(newProgress);
        }
    }
}
