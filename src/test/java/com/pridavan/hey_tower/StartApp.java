/*
 * Each hop builds the activity named by the current intent and runs it through setup. It then
 * advances the main looper in 100 ms steps until that activity starts another one, which becomes
 * the next hop. The last activity built, or a dialog it is still showing, is then dumped. The dump
 * records the visible texts in tree order and a rendering of the view tree.
 */
package com.pridavan.hey_tower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app under Robolectric from the launcher intent against the replacement server,
 * follows the screens it opens by itself, and leaves the one it settles on in target/start/:
 * screen.txt (activity and visible texts) and screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts the replacement server and points the base URLs at it before any screen can make
        // a request.
        Harness.server();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // At most five screens are followed. The loop also ends when a screen starts nothing
        // within its wait, leaving intent null.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(next, intent).setup().get();
            // Each screen gets up to 50 rounds of 100 ms of looper time, about five seconds of
            // scheduled work. A 10 ms real sleep between rounds gives work off the main thread
            // time to finish.
            for (int i = 0; i < 50 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog still showing is captured instead of the activity's own window.
        View root = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder(activity.getClass().getName()).append('\n');
        collect(root, text);
        File dir = new File("target/start");
        dir.mkdirs();
        Files.write(new File(dir, "screen.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        // The width is fixed at 1080 and the height capped at 1920, so a shorter screen yields a
        // shorter image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Each side is at least 1, because createBitmap rejects a zero size when the view measures
        // empty.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // The bitmap is erased to white first, so transparent areas come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(text);
    }

    /**
     * Appends non-empty TextView text depth-first. A view that is not VISIBLE is skipped together
     * with all its children, so hidden parts of the screen leave no text.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
