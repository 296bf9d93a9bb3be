/*
 * Starts the launcher activity under Robolectric's native graphics mode and draws its window into
 * a bitmap. If a dialog is showing, the dialog is drawn centred over a dimmed copy of the
 * activity. The bitmap is written out as a PNG file.
 */
package com.garravel.quitsmoking;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garravel.quitsmoking.ui.activiy.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start command (not a test: Surefire does not pick it up by its name): launches the
 * manifest's launcher activity against the API server stand-in and saves what the screen shows as
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The condition is true from the start, so this call adds only what waitUntil does beyond
        // checking its condition, before the capture.
        waitUntil(() -> true);
        // A showing dialog counts as the screen. Otherwise the screen is the activity's own decor
        // view, and the single draw below is the whole picture.
        View screen = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView()
                : controller.get().getWindow().getDecorView();
        View root = controller.get().getWindow().getDecorView();
        // The bitmap takes the activity window's size, and any dialog is drawn inside that area.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (screen != root) {
            // Paints a colour over the drawn activity, so the dialog drawn next stands out against
            // it.
            canvas.drawColor(0x99000000);
            // Centres the dialog. For example, a 1080-pixel-wide window and a 900-pixel-wide
            // dialog give an x shift of (1080 - 900) / 2 = 90.
            canvas.translate((root.getWidth() - screen.getWidth()) / 2f, (root.getHeight() - screen.getHeight()) / 2f);
            screen.draw(canvas);
        }
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }
}
