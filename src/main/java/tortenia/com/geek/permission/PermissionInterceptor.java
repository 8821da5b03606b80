/*
 * After each request, the default end handling runs first. If some denied permissions are marked
 * do-not-ask-again, a MessageDialog then names their kinds through
 * PermissionDescription.getDescription. Confirming opens the XXPermissions permission screen.
 */
package tortenia.com.geek.permission;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.dialog.MessageDialog;

/**
 * Passes the result on; when a permission was refused for good, offers to open the app's
 * permission settings.
 */
public final class PermissionInterceptor implements OnPermissionInterceptor {

    @Override
    public void onRequestPermissionEnd(Activity activity, boolean skipRequest, List<IPermission> requestList,
                                       List<IPermission> grantedList, List<IPermission> deniedList,
                                       OnPermissionCallback callback) {
        // The default handling runs before any dialog, so the callback gets its result whether or
        // not the dialog appears.
        OnPermissionInterceptor.super.onRequestPermissionEnd(activity, skipRequest, requestList, grantedList, deniedList, callback);
        // Returns early when nothing was denied, when the activity is finishing, or when the
        // denied permissions may still be asked for again.
        if (deniedList.isEmpty() || activity.isFinishing() || !XXPermissions.isDoNotAskAgainPermissions(activity, deniedList)) {
            return;
        }
        // If none of the denied names match a known kind, reasons is "" and the message is just
        // the hint plus a newline.
        String reasons = PermissionDescription.getDescription(activity, deniedList);
        // Only confirming has a listener; cancelling just closes the dialog.
        new MessageDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(activity.getString(R.string.common_permission_fail_assign_hint_1) + "\n" + reasons)
                .setConfirm(R.string.common_permission_go_to_authorization)
                .setCancel(R.string.Cancel)
                .setListener(dialog -> XXPermissions.startPermissionActivity(activity))
                .show();
    }
}
