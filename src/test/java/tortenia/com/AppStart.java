/*
 * Launches the app in Robolectric through the launcher intent and follows each activity it starts,
 * up to five screens. For every screen it prints the visible texts, saves a PNG picture under
 * target/, and accepts any open dialog by clicking its confirm button. The loop ends when a screen
 * starts no further activity.
 */
package tortenia.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric the way a phone's launcher does and prints each screen:
 * {@code mvn -B -q test -Dtest=AppStart}. On the first run's agreement dialog it taps Agree, as a user goes on. Not a test of the suite (its name keeps it out of the plain run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("== application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("tortenia.com.GPCamDemo", "tortenia.com.GPCamDemo.SplashActivity");
        // Stops at five screens, or sooner once a screen starts nothing, so a splash-to-main chain
        // cannot loop forever.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its layout and any
            // first-run dialog exist.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs tasks posted to the main looper, such as delayed navigation, before the screen
            // is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== screen " + screen + ": " + type.getName() + " title=" + activity.getTitle());
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== open dialog");
                print(dialog.getWindow().getDecorView(), "  ");
                snapshot(dialog.getWindow().getDecorView(), screen + "-dialog");
                // The agreement dialog's confirm button; other dialogs without this id are only
                // printed.
                View agree = dialog.findViewById(tortenia.com.GPCamDemo.R.id.tv_ui_confirm);
                if (agree != null) {
                    System.out.println("== tap: " + ((TextView) agree).getText());
                    agree.performClick();
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                }
            }
            snapshot(activity.getWindow().getDecorView(), String.valueOf(screen));
            // The intent the screen started, or null, which ends the loop.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with non-empty text are printed, all at the same indent, so the output is a
        // flat list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void snapshot(View root, String screen) {
        try {
            // Bitmaps cannot have zero width or height, so an unmeasured view still gets a 1x1
            // picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screen-" + screen + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   (picture: " + out + ")");
        } catch (Throwable t) {
            System.out.println("   (no picture: " + t + ")");
        }
    }
}
