/*
 * Decides at launch whether the user has already accepted the usage terms, which are kept as the
 * saved boolean "IS_AGREE". If the flag is set, the screen moves on to MainActivity. On API 31+
 * this happens at once while the system splash is held on screen; on older versions the logo is
 * shown first, followed by a 600 ms delay. If the flag is not set, a non-cancelable dialog shows
 * styled terms text with two tappable links. Confirming saves the flag and moves on, and declining
 * closes the activity. The splash screen is installed in onCreate before the superclass call, and
 * initView reads that field.
 */
package tortenia.com.GPCamDemo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;

import com.zrq.spanbuilder.SpanBuilder;
import com.zrq.spanbuilder.TextStyle;

import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.app.BrowserActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.utils.SharedPreferenceUtil;
import tortenia.com.view.ShowAllSpan;

public final class SplashActivity extends AppActivity {

  /**
   * Holds a value only on API 31+, where onCreate installs it; on older versions it stays null.
   */
  private SplashScreen splashScreen;

  @Override
  public Object setLayout() {
    return R.layout.activity_splash;
  }

  ImageView ivLogo;

  @Override
  public void initView() {
    ivLogo = findViewById(R.id.ivLogo);
    // This is the same key that onConfirm writes true, so the dialog appears only until the user
    // agrees once.
    boolean isAgree = SharedPreferenceUtil.getBooleanValue(this, "IS_AGREE");
    if (isAgree) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (splashScreen != null) {
          // A condition that always returns true keeps the system splash visible until this
          // activity goes away, which startActivity causes by calling finish.
          splashScreen.setKeepOnScreenCondition(() -> true);
        }
        startActivity();
      } else {
        // Below API 31 there is no system splash, so the layout's logo is made visible and shown
        // briefly before navigating.
        ivLogo.setVisibility(View.VISIBLE);
        postDelayed(this::startActivity, 600);
      }
    } else {
      showAgreeDialog();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Reset first so the field is null on versions where no splash screen is installed.
    splashScreen = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      splashScreen = SplashScreen.installSplashScreen(this);
    }
    super.onCreate(savedInstanceState);
  }

  private void showAgreeDialog() {
    // Cancel-on-outside-touch and cancelable are both off, so the dialog can only be left through
    // the agree or decline buttons.
    BaseDialog dialog =
        new MessageDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            // placeholder; the message view is filled in below
            .setMessage(" ")
            .setCancel(getString(R.string.decline))
            .setConfirm(getString(R.string.agree))
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .setListener(
                new MessageDialog.OnListener() {

                  @Override
                  public void onConfirm(BaseDialog dialog) {
                    SharedPreferenceUtil.saveBoolean(SplashActivity.this, "IS_AGREE", true);
                    // 31 is the same level as Build.VERSION_CODES.S used in initView, so this
                    // matches that branch, but here no keep-on-screen condition is set.
                    if (Build.VERSION.SDK_INT >= 31) {
                      startActivity();
                    } else {
                      ivLogo.setVisibility(View.VISIBLE);
                      postDelayed(() -> startActivity(), 500);
                    }
                  }

                  @Override
                  public void onCancel(BaseDialog dialog) {
                    finish();
                  }
                })
            .create();
    // The message view is looked up only after create(), because it is filled with spans that the
    // builder's plain setMessage cannot express; if the layout lacks it, the " " placeholder
    // stays.
    TextView textView = dialog.findViewById(R.id.tv_message_message);
    if (textView != null) {
      SpannableStringBuilder builder = new SpannableStringBuilder();
      // Joins five 14-size black text pieces with two 16-size bold blue pieces, user_hint2 and
      // user_hint4. Each of those opens the privacy page and the service agreement respectively
      // through a ShowAllSpan click handler.
      builder
          .append(new SpanBuilder(getString(R.string.thank_use_app), 14, getColor(R.color.black)))
          .append(new SpanBuilder(getString(R.string.user_hint1), 14, getColor(R.color.black)))
          .append(
              new SpanBuilder(getString(R.string.user_hint2), 16, getColor(R.color.blue))
                  .setTextStyle(TextStyle.BOLD)
                  .setClick(
                      textView,
                      new ShowAllSpan(
                          this,
                          getColor(R.color.blue),
                          v -> BrowserActivity.startPrivacy(this))))
          .append(new SpanBuilder(getString(R.string.user_hint3), 14, getColor(R.color.black)))
          .append(
              new SpanBuilder(getString(R.string.user_hint4), 16, getColor(R.color.blue))
                  .setTextStyle(TextStyle.BOLD)
                  .setClick(
                      textView,
                      new ShowAllSpan(
                          this,
                          getColor(R.color.blue),
                          v -> BrowserActivity.startServiceAgreement(this))))
          .append(new SpanBuilder(getString(R.string.user_hint5), 14, getColor(R.color.black)));

      textView.setText(builder);
      textView.setGravity(Gravity.START);
      // Without LinkMovementMethod the click spans get no taps, and the transparent highlight
      // stops a colored box from flashing over a link when it is pressed.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      textView.setHighlightColor(Color.TRANSPARENT);
    }

    dialog.show();
  }

  /**
   * Finishing right after starting MainActivity removes the splash from the back stack, and the
   * transition is overridden after both calls so it applies to this switch.
   */
  private void startActivity() {
    startActivity(MainActivity.class);
    finish();
    overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
  }
}
