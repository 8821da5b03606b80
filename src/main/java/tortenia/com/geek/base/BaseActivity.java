package tortenia.com.geek.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity 基类: lays out the screen from setLayout() (a layout id or a View), then calls
 * initData(), initView() and initListener() in that order: the screens read their extras in
 * initData and show them in initView.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One handler is shared by all activities. Posts carry the activity as their token, so each
     * activity can drop only its own.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        // The order matters: views exist after initLayout, and initView reads what initData set.
        initLayout();
        initData();
        initView();
        initListener();
    }

    protected void initLayout() {
        Object layout = setLayout();
        // An id of 0 or less, or any other type, sets no content view.
        if (layout instanceof Integer && (Integer) layout > 0) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
    }

    /** A layout id (Integer) or a View. */
    protected abstract Object setLayout();

    protected abstract void initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    /** Clicks of views given this activity as their listener. */
    @Override
    public void onClick(View view) {
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    @Nullable
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    /** A String extra of the starting intent, or null. */
    @Nullable
    public String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // A negative delay is treated as 0.
        return HANDLER.postAtTime(runnable, this, android.os.SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    public void removeCallbacks(Runnable runnable) {
        // This removes the runnable whichever activity or fragment posted it, because the handler
        // is shared.
        HANDLER.removeCallbacks(runnable);
    }

    /** Drops every runnable this activity posted. */
    public void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }

    /** True once the activity is finishing or destroyed. */
    public boolean isDestroying() {
        return isFinishing() || isDestroyed();
    }

    public boolean isFinishingDestroyed() {
        return isDestroying();
    }

    @Override
    protected void onDestroy() {
        // Runnables posted by this activity die with it.
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }
}
