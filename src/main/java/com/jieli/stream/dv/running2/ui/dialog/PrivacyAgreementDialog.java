/*
 * Shows a modal dialog that asks the user to accept or reject the user agreement and privacy
 * policy, and records the answer in preferences under "has_agreed_with_agreement". onCreateView
 * inflates the binding and wires both buttons. onActivityCreated then sizes the window and builds
 * the clickable agreement text, which needs that binding. onClick stores the choice and either
 * tells the hosting FlashActivity to proceed or finishes the activity.
 */
package com.jieli.stream.dv.running2.ui.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.databinding.DialogPrivacyAgreementBinding;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.ui.activity.FlashActivity;
import com.jieli.stream.dv.running2.ui.activity.UserAgreementActivity;
import com.jieli.stream.dv.running2.ui.base.BaseDialogFragment;
import com.jieli.stream.dv.running2.util.Jlog;
import com.jieli.stream.dv.running2.util.PreferencesHelper;

/**
 * Handles clicks on both the agree and disagree buttons, telling them apart by comparing the view
 * against the binding's buttons.
 */
public class PrivacyAgreementDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Application context taken in the constructor; used as the context for preference writes and
     * for the intents that open the agreement pages.
     */
    private final MainApplication mainApplication;
    private DialogPrivacyAgreementBinding binding;

    public PrivacyAgreementDialog() {
        mainApplication = MainApplication.getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Not cancelable, so back presses and outside touches cannot close it; only the two
            // buttons dismiss it.
            setCancelable(false);
        }
        binding = DialogPrivacyAgreementBinding.inflate(inflater, container, false);
        // Lets long agreement text scroll inside the text view; setSpannableText later replaces
        // this with a link-aware movement method.
        binding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.btnAgree.setOnClickListener(this);
        binding.btnDisagree.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() == null || getDialog().getWindow() == null)
            return;
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // Fallback size used only when the orientation is neither landscape nor portrait.
        attributes.width = 100;
        attributes.height = 50;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape sizes from the short side; with heightPixels of 1080 this gives a width of
            // 864 and a height of 810.
            attributes.width = dm.heightPixels * 4 / 5;
            attributes.height = dm.heightPixels * 3 / 4;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait also sizes from the short side; with widthPixels of 1080 this gives a width
            // of 864 and a height of 1080, a factor of 5/5.
            attributes.width = dm.widthPixels * 4 / 5;
            attributes.height = dm.widthPixels * 5 / 5;
        }
        getDialog().getWindow().setAttributes(attributes);
        // Runs after onCreateView, so binding is already set.
        setSpannableText();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The agree branch casts the host to FlashActivity, so the dialog must be shown from that
        // activity or the cast throws.
        if (binding.btnAgree == v) {
            PreferencesHelper.putBooleanValue(mainApplication, "has_agreed_with_agreement", true);
            ((FlashActivity) requireActivity()).enter(500L);
        } else if (binding.btnDisagree == v) {
            // Rejection is stored as false rather than removed, and then the host activity is
            // closed.
            PreferencesHelper.putBooleanValue(mainApplication, "has_agreed_with_agreement", false);
            requireActivity().finish();
        }
    }

    // Makes the user agreement and privacy policy titles inside the text clickable links.
    private void setSpannableText() {
        final String userAgreement = getString(R.string.user_agreement);
        final String privacyPolicy = getString(R.string.privacy_policy);
        // The two titles are formatted into the template, so their positions are found by
        // searching the resulting string.
        String protocolStr = getString(R.string.privacy_agreement, userAgreement, privacyPolicy);
        int startIndex = protocolStr.indexOf(userAgreement);
        int endIndex = startIndex + userAgreement.length();
        // If the user agreement title is not found, the method returns before setText, and
        // tvContent keeps the text from its layout.
        if (startIndex < 0 || endIndex < 0) {
            Jlog.e(tag, "Index out of bound:" + startIndex + ", " + endIndex);
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(protocolStr);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mainApplication, UserAgreementActivity.class);
                intent.putExtra("protocol_url", "http://cam.vendor.example:28111/app/app.user.service.protocol.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link styling from the parent, then sets a light blue colour
                // and an underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(android.R.color.holo_blue_light));
                ds.setUnderlineText(true);
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int startIndex2 = protocolStr.indexOf(privacyPolicy);
        int endIndex2 = startIndex2 + privacyPolicy.length();
        // A missing privacy policy title also returns early, which drops the span already built
        // for the user agreement.
        if (startIndex2 < 0 || endIndex2 < 0) {
            Jlog.w(tag, "Index out of bound:" + startIndex2 + ", " + endIndex2);
            return;
        }
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mainApplication, UserAgreementActivity.class);
                intent.putExtra("protocol_url", "http://cam.vendor.example:28111/app/driving_recorder_app_privacy_policy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(android.R.color.holo_blue_light));
                ds.setUnderlineText(true);
            }
        }, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvContent.setText(ssb);
        // LinkMovementMethod extends ScrollingMovementMethod, so the text still scrolls and now
        // also sends taps to the spans.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
