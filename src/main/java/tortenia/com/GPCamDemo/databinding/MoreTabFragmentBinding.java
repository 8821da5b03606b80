/*
 * Binds the more-tab layout: a LinearLayout root holding a logo image, a ConstraintLayout header,
 * a name text and seven SettingItemView rows. inflate builds the view tree and hands its root to
 * bind, which resolves every child by ID before constructing the binding, so a returned instance
 * always has all ten public fields filled. A layout missing any listed ID yields a
 * NullPointerException naming that ID instead of a partial binding.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.SettingItemView;

public final class MoreTabFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final ConstraintLayout rlTop;

    /**
     * Seven SettingItemView rows follow; each is looked up by its own ID in bind, and none may be
     * absent.
     */
    @NonNull
    public final SettingItemView svCustomerService;

    @NonNull
    public final SettingItemView svHelp;

    @NonNull
    public final SettingItemView svLanguage;

    @NonNull
    public final SettingItemView svPrivacy;

    @NonNull
    public final SettingItemView svServiceAgr;

    @NonNull
    public final SettingItemView svSupport;

    @NonNull
    public final SettingItemView svVersion;

    @NonNull
    public final TextView tvName;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private MoreTabFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
            @NonNull ConstraintLayout rlTop, @NonNull SettingItemView svCustomerService,
            @NonNull SettingItemView svHelp, @NonNull SettingItemView svLanguage,
            @NonNull SettingItemView svPrivacy, @NonNull SettingItemView svServiceAgr,
            @NonNull SettingItemView svSupport, @NonNull SettingItemView svVersion,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.rlTop = rlTop;
        this.svCustomerService = svCustomerService;
        this.svHelp = svHelp;
        this.svLanguage = svLanguage;
        this.svPrivacy = svPrivacy;
        this.svServiceAgr = svServiceAgr;
        this.svSupport = svSupport;
        this.svVersion = svVersion;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MoreTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the caller is left to place getRoot() into a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params; attach is
        // always false here and is done below instead, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.more_tab_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreTabFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break it names the first view that
        // was not found.
        int id;
        // Each lookup below breaks out of this labeled block on null, skipping the return and
        // falling through to the exception. Lookups run in declaration order, so only the first
        // missing ID is reported: with ivLogo present and rlTop absent, id equals R.id.rlTop at
        // the throw.
        missingId: {
            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.rlTop;
            ConstraintLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.svCustomerService;
            SettingItemView svCustomerService = ViewBindings.findChildViewById(rootView, id);
            if (svCustomerService == null) {
                break missingId;
            }

            id = R.id.svHelp;
            SettingItemView svHelp = ViewBindings.findChildViewById(rootView, id);
            if (svHelp == null) {
                break missingId;
            }

            id = R.id.svLanguage;
            SettingItemView svLanguage = ViewBindings.findChildViewById(rootView, id);
            if (svLanguage == null) {
                break missingId;
            }

            id = R.id.svPrivacy;
            SettingItemView svPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (svPrivacy == null) {
                break missingId;
            }

            id = R.id.svServiceAgr;
            SettingItemView svServiceAgr = ViewBindings.findChildViewById(rootView, id);
            if (svServiceAgr == null) {
                break missingId;
            }

            id = R.id.svSupport;
            SettingItemView svSupport = ViewBindings.findChildViewById(rootView, id);
            if (svSupport == null) {
                break missingId;
            }

            id = R.id.svVersion;
            SettingItemView svVersion = ViewBindings.findChildViewById(rootView, id);
            if (svVersion == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a LinearLayout throws
            // ClassCastException here even after every child was found.
            return new MoreTabFragmentBinding((LinearLayout) rootView, ivLogo, rlTop,
                    svCustomerService, svHelp, svLanguage, svPrivacy, svServiceAgr, svSupport,
                    svVersion, tvName);
        }
        // Turns the numeric ID into its package:type/entry resource name so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
