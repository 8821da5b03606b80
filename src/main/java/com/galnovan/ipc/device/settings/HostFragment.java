/*
 * Shows an empty full-size FrameLayout and owns a process-wide static list of host devices that
 * other screens search by DID. Creating the view stores the fragment in a static field. getHost
 * walks the shared list in order and returns the first non-null entry whose did matches. It
 * returns null for an empty or null DID, an empty list, or no match.
 */
package com.galnovan.ipc.device.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.galnovan.ipc.bean.HostDevBean;

import java.util.ArrayList;

public class HostFragment extends Fragment {

	public static HostFragment hostFragmentInstance;
	/** 所有主机设备 **/
	public static ArrayList<HostDevBean> mHostDatas = new ArrayList<HostDevBean>();

	public static boolean isdebug = false;

	public static int listchange = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each new view creation replaces this static reference with the latest fragment.
		hostFragmentInstance = this;
		FrameLayout rootlayout = new FrameLayout(requireContext());
		ViewGroup.LayoutParams rootllp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootlayout.setLayoutParams(rootllp);
		return rootlayout;
	}

	/**
	 * 按 DID 查找主机设备
	 * @param DID 设备 DID
	 * @return 找到的设备，未找到返回 null
	 */
	public static HostDevBean getHost(String DID){
		if(!TextUtils.isEmpty(DID) && mHostDatas!=null && !mHostDatas.isEmpty()){
			for(HostDevBean bean : mHostDatas){
				// Because an empty or null DID is rejected above, a bean whose did is null can
				// never match here.
				if(bean!=null && TextUtils.equals(DID, bean.did)){
					return bean;
				}
			}
		}
		return null;
	}

	public static void disConnectDev() {
	}

	public void refresh(String did,String message){
	}
}
