/*
 * Common base for the app's fragments: it logs each lifecycle callback under the subclass's own
 * class name and, on creation, fetches the shared application object and Wi-Fi helper for
 * subclasses to use. Every override calls the superclass first, so a subclass that overrides these
 * again must still call super to keep both the logging and the setup.
 */
package com.jieli.stream.dv.running2.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.IActions;
import com.jieli.stream.dv.running2.util.IConstant;
import com.jieli.stream.dv.running2.util.WifiHelper;

public class BaseFragment  extends Fragment implements IConstant, IActions {
    /**
     * getClass() gives the runtime subclass, so each fragment logs under its own name; tag is
     * copied from TAG as the instance is built, which needs TAG declared before it.
     */
    public String TAG = getClass().getSimpleName();
    protected String tag = TAG;
    public WifiHelper mWifiHelper;// wifi操作工具类
    public MainApplication mApplication;//app操作对象
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Dbug.d(tag,"onAttach..");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dbug.d(tag,"onCreate..");
        // Without an attached activity both fields stay null, so subclasses must allow for that.
        if(getActivity() == null){
           return;
        }
        mApplication = MainApplication.getApplication();// 获取单例对象
        mWifiHelper = WifiHelper.getInstance(mApplication);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dbug.d(tag,"onCreateView..");
        // Passes through Fragment's default, which gives no view here because no layout id reaches
        // Fragment's constructor; a subclass must override this to show anything.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dbug.d(tag,"onActivityCreated..");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dbug.d(tag,"onStart..");
    }

    @Override
    public void onResume() {
        super.onResume();
        Dbug.d(tag,"onResume..");
    }

    @Override
    public void onPause() {
        super.onPause();
        Dbug.d(tag,"onPause..");
    }

    @Override
    public void onStop() {
        super.onStop();
        Dbug.d(tag,"onStop..");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Dbug.d(tag,"onDestroyView..");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dbug.d(tag,"onDestroy..");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Dbug.d(tag,"onDetach..");
    }
}
