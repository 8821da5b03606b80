/*
 * onRequestPermissionStart builds text with getDescription and shows it in a non-touchable
 * PopupWindow along the top of the decor view. onRequestPermissionEnd dismisses that popup and
 * drops it. mPopupWindow is the only state, so start and end calls are expected in pairs.
 * getDescription is package-visible, and PermissionInterceptor reuses it on the denied list.
 */
package tortenia.com.geek.permission;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.base.IPermission;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.PermissionDescriptionPopupBinding;

/**
 * While Android asks for permissions, a banner at the top of the screen says what each one is for.
 */
public final class PermissionDescription implements OnPermissionDescription {

    /**
     * Holds the popup between start and end; null at any other time.
     */
    private PopupWindow mPopupWindow;

    @Override
    public void onRequestPermissionStart(Activity activity, List<IPermission> requestList) {
        String message = getDescription(activity, requestList);
        // If no permission name matches a known kind, nothing is shown. Nothing is shown either
        // when the activity is finishing.
        if (message.isEmpty() || activity.isFinishing()) {
            return;
        }
        PermissionDescriptionPopupBinding binding = PermissionDescriptionPopupBinding.inflate(activity.getLayoutInflater());
        binding.tvPermissionDescriptionMessage.setText(message);
        mPopupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner takes no touches, so it never blocks input behind it.
        mPopupWindow.setTouchable(false);
        // Gravity.TOP with zero offsets pins it to the top edge, and MATCH_PARENT makes it full
        // width.
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List<IPermission> requestList) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Reset even when the popup wasn't showing, so the next start begins clean.
        mPopupWindow = null;
    }

    /** One line per kind of permission asked for. */
    static String getDescription(Activity activity, List<IPermission> permissions) {
        // The LinkedHashSet drops duplicates and keeps first-seen order. FINE and COARSE location
        // both add the positioning line, but only once.
        Set<Integer> ids = new LinkedHashSet<>();
        for (IPermission permission : permissions) {
            String name = permission.getPermissionName();
            // Branches are tried in order and the first match wins. ACCESS_MEDIA_LOCATION contains
            // LOCATION, so it maps to positioning, not storage. Names matching no branch add
            // nothing.
            if (name.contains("LOCATION")) {
                ids.add(R.string.permission_prompt_positioning);
            } else if (name.contains("BLUETOOTH")) {
                ids.add(R.string.permission_prompt_bluetooth);
            } else if (name.contains("CAMERA")) {
                ids.add(R.string.permission_prompt_camera);
            } else if (name.contains("RECORD_AUDIO")) {
                ids.add(R.string.permission_prompt_microphone);
            } else if (name.contains("NOTIFICATION")) {
                ids.add(R.string.permission_prompt_notice);
            } else if (name.contains("STORAGE") || name.contains("MEDIA")) {
                ids.add(R.string.permission_prompt_storage);
            } else if (name.contains("WIFI") || name.contains("NEARBY")) {
                ids.add(R.string.permission_prompt_wifi);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int id : ids) {
            // A newline goes only between lines, with none at the end; an empty set returns "".
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(activity.getString(id));
        }
        return builder.toString();
    }
}
