/*
 * Base fragment that makes its view from setLayout. Once the view exists, it calls initView,
 * initData and initListener, in that order. The mLoading flag, reset in onCreateView, tells
 * onFragmentResume whether this is the first resume for the current view. Runnables are posted to
 * one main-thread handler shared by all BaseFragment instances, with this fragment as the token,
 * and are removed when the view is destroyed.
 */
package tortenia.com.geek.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tortenia.com.geek.base.action.ResourcesAction;

/**
 * Fragment 基类: the view comes from setLayout() (a layout id or a View); initView, initData and
 * initListener run once the view exists, onFragmentResume(first) on every resume.
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements ResourcesAction, View.OnClickListener {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private A mActivity;
    private View mView;
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A erases to BaseActivity, so a host that is not a BaseActivity fails here. A narrower
        // mismatch shows up only where the value is used as A.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset here so a recreated view, for example on return from the back stack, counts its
        // next resume as the first.
        mLoading = false;
        Object layout = setLayout();
        // If setLayout gives neither a positive id nor a View, mView is not set. After
        // onDestroyView it is null, so the fragment then has no view.
        if (layout instanceof Integer && (Integer) layout > 0) {
            mView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            mView = (View) layout;
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Traced: view created, then resume → true; pause, then resume → false; view destroyed and
        // recreated, then resume → true again.
        if (!mLoading) {
            mLoading = true;
            onFragmentResume(true);
            return;
        }
        onFragmentResume(false);
    }

    @Override
    public void onDestroyView() {
        // Removes every runnable posted with this fragment as the token when its view goes. The
        // fragment itself may live on.
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroyView();
        mView = null;
    }

    /** A layout id (Integer) or a View. */
    protected abstract Object setLayout();

    protected abstract void initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    /** Called on every resume; first is true on the first one after the view was made. */
    protected void onFragmentResume(boolean first) {
    }

    /** Clicks of views given this fragment as their listener. */
    @Override
    public void onClick(View view) {
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public <V extends View> V findViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return mView == null ? null : mView.findViewById(id);
    }

    public Bundle getBundle() {
        return getArguments();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays are clamped to 0. The fragment token is what lets onDestroyView remove
        // these runnables.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    public void removeCallbacks(Runnable runnable) {
        // No token is given, so this removes the runnable from the shared handler whichever
        // fragment posted it.
        HANDLER.removeCallbacks(runnable);
    }
}
