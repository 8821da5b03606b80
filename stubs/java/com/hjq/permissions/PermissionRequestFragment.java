// Stand-in for the XXPermissions library's request fragment: asks Android through Activity.requestPermissions and takes the answer.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;

@SuppressWarnings("deprecation")
public final class PermissionRequestFragment extends Fragment {

    static final String TAG = "com.hjq.permissions.PermissionRequestFragment";
    private static final int REQUEST_CODE = 0x3fa;

    private String[] mPermissions;
    private Runnable mOnResult;
    private boolean mRequested;

    static void request(Activity activity, String[] permissions, Runnable onResult) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.mPermissions = permissions;
        fragment.mOnResult = onResult;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mRequested && mPermissions != null) {
            mRequested = true;
            requestPermissions(mPermissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Runnable onResult = mOnResult;
        mOnResult = null;
        Activity activity = getActivity();
        if (activity != null) {
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (onResult != null) {
            onResult.run();
        }
    }
}
