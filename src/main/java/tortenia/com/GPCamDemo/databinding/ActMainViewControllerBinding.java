/*
 * Binds the act_main_view_controller layout to typed fields, so callers reach its views without
 * lookups of their own. The inflate overloads build the tree and pass its root to bind. bind
 * fetches all 28 child views by id, checks each for null in field order, and hands them with the
 * root to the private constructor. Every field here is required, so a binding that is returned
 * never holds a null field. The first absent view stops bind with a NullPointerException naming
 * that id's resource.
 */
package tortenia.com.GPCamDemo.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

/**
 * Each field is final and assigned once in the constructor, so a binding refers to exactly one
 * inflated tree for its whole life.
 */
public final class ActMainViewControllerBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the incoming view to LinearLayout, so the layout's root must
     * be one or binding fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnFull;
    @NonNull
    public final ImageView btnFull2;
    @NonNull
    public final ImageView btnPic;
    @NonNull
    public final ImageView imgbtnAudio2;
    @NonNull
    public final ImageView imgbtnMode2;
    @NonNull
    public final ImageView imgbtnRecordMode2;
    @NonNull
    public final ImageView imgviewBatteryStatus;
    @NonNull
    public final ImageView imgviewBatteryStatus2;
    /**
     * Typed as a plain View, as is llDevLine, so only View methods are available on these two
     * fields without a cast.
     */
    @NonNull
    public final View imgviewRecordStatus;
    @NonNull
    public final ImageView ivAudio;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCameraSwitch;
    @NonNull
    public final ImageView ivModePic;
    @NonNull
    public final ImageView ivModeVideo;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearRecordStatus;
    @NonNull
    public final LinearLayout llDevFile;
    @NonNull
    public final LinearLayout llDevFile2;
    @NonNull
    public final View llDevLine;
    @NonNull
    public final LinearLayout llDevSetting;
    @NonNull
    public final RelativeLayout rlBar;
    @NonNull
    public final TextView tvFileName1;
    @NonNull
    public final TextView tvFileName2;
    /**
     * tvLocation and tvSDStatus are typed as ShapeTextView from the com.hjq.shape library, so bind
     * needs views of that class at these ids, not just any TextView.
     */
    @NonNull
    public final ShapeTextView tvLocation;
    @NonNull
    public final ShapeTextView tvSDStatus;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvtime;
    /**
     * Held as a GLSurfaceView, so callers can use GL-specific methods such as setRenderer
     * directly. The binding only stores the reference and does no setup.
     */
    @NonNull
    public final GLSurfaceView vlcSurface;

    /**
     * Private, so bind is the only way to create an instance. It stores its arguments unchanged
     * and checks none of them.
     */
    private ActMainViewControllerBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView btnFull,
            @NonNull ImageView btnFull2,
            @NonNull ImageView btnPic,
            @NonNull ImageView imgbtnAudio2,
            @NonNull ImageView imgbtnMode2,
            @NonNull ImageView imgbtnRecordMode2,
            @NonNull ImageView imgviewBatteryStatus,
            @NonNull ImageView imgviewBatteryStatus2,
            @NonNull View imgviewRecordStatus,
            @NonNull ImageView ivAudio,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivCameraSwitch,
            @NonNull ImageView ivModePic,
            @NonNull ImageView ivModeVideo,
            @NonNull LinearLayout linearLayout2,
            @NonNull LinearLayout linearRecordStatus,
            @NonNull LinearLayout llDevFile,
            @NonNull LinearLayout llDevFile2,
            @NonNull View llDevLine,
            @NonNull LinearLayout llDevSetting,
            @NonNull RelativeLayout rlBar,
            @NonNull TextView tvFileName1,
            @NonNull TextView tvFileName2,
            @NonNull ShapeTextView tvLocation,
            @NonNull ShapeTextView tvSDStatus,
            @NonNull TextView tvTitle,
            @NonNull TextView tvtime,
            @NonNull GLSurfaceView vlcSurface) {
        this.rootView = rootView;
        this.btnFull = btnFull;
        this.btnFull2 = btnFull2;
        this.btnPic = btnPic;
        this.imgbtnAudio2 = imgbtnAudio2;
        this.imgbtnMode2 = imgbtnMode2;
        this.imgbtnRecordMode2 = imgbtnRecordMode2;
        this.imgviewBatteryStatus = imgviewBatteryStatus;
        this.imgviewBatteryStatus2 = imgviewBatteryStatus2;
        this.imgviewRecordStatus = imgviewRecordStatus;
        this.ivAudio = ivAudio;
        this.ivBack = ivBack;
        this.ivCameraSwitch = ivCameraSwitch;
        this.ivModePic = ivModePic;
        this.ivModeVideo = ivModeVideo;
        this.linearLayout2 = linearLayout2;
        this.linearRecordStatus = linearRecordStatus;
        this.llDevFile = llDevFile;
        this.llDevFile2 = llDevFile2;
        this.llDevLine = llDevLine;
        this.llDevSetting = llDevSetting;
        this.rlBar = rlBar;
        this.tvFileName1 = tvFileName1;
        this.tvFileName2 = tvFileName2;
        this.tvLocation = tvLocation;
        this.tvSDStatus = tvSDStatus;
        this.tvTitle = tvTitle;
        this.tvtime = tvtime;
        this.vlcSurface = vlcSurface;
    }

    /**
     * Returns the same root on every call. The LinearLayout return type narrows the View that
     * ViewBinding declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's XML layout params are dropped by LayoutInflater,
     * and the tree is left unattached.
     */
    @NonNull
    public static ActMainViewControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActMainViewControllerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is always false here, so inflate yields the layout's own root instead of the
        // parent. That root is what bind must receive.
        View root = inflater.inflate(R.layout.act_main_view_controller, parent, false);
        // With attachToParent true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches rootView's descendants for each id in the fixed field order. A null result ends the
     * search at once, while a view of the wrong class fails the implicit cast at its assignment.
     */
    @NonNull
    public static ActMainViewControllerBinding bind(@NonNull View rootView) {
        // Set just before each lookup. After a break, it still holds the id whose view was not
        // found, which is the only thing the error path needs.
        int id;
        // The labeled block serves as an early exit. Any failed check breaks to the code after it,
        // and only a full set of views reaches the return inside.
        missingId:
        {
            // Example: if btn_full is absent, id is already btn_full's value when the check
            // breaks. The exception then names that resource, and none of the other 27 lookups
            // run.
            id = R.id.btn_full;
            ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
            if (btnFull == null) {
                break missingId;
            }

            id = R.id.btn_full2;
            ImageView btnFull2 = ViewBindings.findChildViewById(rootView, id);
            if (btnFull2 == null) {
                break missingId;
            }

            id = R.id.btn_pic;
            ImageView btnPic = ViewBindings.findChildViewById(rootView, id);
            if (btnPic == null) {
                break missingId;
            }

            id = R.id.imgbtn_audio2;
            ImageView imgbtnAudio2 = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnAudio2 == null) {
                break missingId;
            }

            id = R.id.imgbtn_mode2;
            ImageView imgbtnMode2 = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnMode2 == null) {
                break missingId;
            }

            id = R.id.imgbtn_record_mode2;
            ImageView imgbtnRecordMode2 = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnRecordMode2 == null) {
                break missingId;
            }

            id = R.id.imgview_battery_status;
            ImageView imgviewBatteryStatus = ViewBindings.findChildViewById(rootView, id);
            if (imgviewBatteryStatus == null) {
                break missingId;
            }

            id = R.id.imgview_battery_status2;
            ImageView imgviewBatteryStatus2 = ViewBindings.findChildViewById(rootView, id);
            if (imgviewBatteryStatus2 == null) {
                break missingId;
            }

            id = R.id.imgview_record_status;
            View imgviewRecordStatus = ViewBindings.findChildViewById(rootView, id);
            if (imgviewRecordStatus == null) {
                break missingId;
            }

            id = R.id.ivAudio;
            ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivAudio == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivCameraSwitch;
            ImageView ivCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraSwitch == null) {
                break missingId;
            }

            id = R.id.ivModePic;
            ImageView ivModePic = ViewBindings.findChildViewById(rootView, id);
            if (ivModePic == null) {
                break missingId;
            }

            id = R.id.ivModeVideo;
            ImageView ivModeVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivModeVideo == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.linear_record_status;
            LinearLayout linearRecordStatus = ViewBindings.findChildViewById(rootView, id);
            if (linearRecordStatus == null) {
                break missingId;
            }

            id = R.id.llDevFile;
            LinearLayout llDevFile = ViewBindings.findChildViewById(rootView, id);
            if (llDevFile == null) {
                break missingId;
            }

            id = R.id.llDevFile2;
            LinearLayout llDevFile2 = ViewBindings.findChildViewById(rootView, id);
            if (llDevFile2 == null) {
                break missingId;
            }

            id = R.id.llDevLine;
            View llDevLine = ViewBindings.findChildViewById(rootView, id);
            if (llDevLine == null) {
                break missingId;
            }

            id = R.id.llDevSetting;
            LinearLayout llDevSetting = ViewBindings.findChildViewById(rootView, id);
            if (llDevSetting == null) {
                break missingId;
            }

            id = R.id.rlBar;
            RelativeLayout rlBar = ViewBindings.findChildViewById(rootView, id);
            if (rlBar == null) {
                break missingId;
            }

            id = R.id.tvFileName1;
            TextView tvFileName1 = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName1 == null) {
                break missingId;
            }

            id = R.id.tvFileName2;
            TextView tvFileName2 = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName2 == null) {
                break missingId;
            }

            // Example: if a plain TextView sits at tvLocation, findChildViewById returns it and
            // the assignment to ShapeTextView throws ClassCastException rather than the
            // missing-view error below.
            id = R.id.tvLocation;
            ShapeTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tvSDStatus;
            ShapeTextView tvSDStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSDStatus == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvtime;
            TextView tvtime = ViewBindings.findChildViewById(rootView, id);
            if (tvtime == null) {
                break missingId;
            }

            // The last required lookup. Passing this check means all 28 views were found.
            id = R.id.vlc_surface;
            GLSurfaceView vlcSurface = ViewBindings.findChildViewById(rootView, id);
            if (vlcSurface == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after every child was found. A root of another
            // type therefore fails here, after the full search.
            return new ActMainViewControllerBinding((LinearLayout) rootView, btnFull, btnFull2,
                    btnPic, imgbtnAudio2, imgbtnMode2, imgbtnRecordMode2, imgviewBatteryStatus,
                    imgviewBatteryStatus2, imgviewRecordStatus, ivAudio, ivBack, ivCameraSwitch,
                    ivModePic, ivModeVideo, linearLayout2, linearRecordStatus, llDevFile, llDevFile2,
                    llDevLine, llDevSetting, rlBar, tvFileName1, tvFileName2, tvLocation, tvSDStatus,
                    tvTitle, tvtime, vlcSurface);
        }
        // Converts the numeric id into its readable resource name, in package:type/entry form, so
        // the message shows which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull contract of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
