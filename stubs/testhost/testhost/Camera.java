// Stand-in for the phone's camera app, which does not run under Robolectric: it answers the
// ACTION_IMAGE_CAPTURE an activity started for result, as the camera does, by writing a real JPEG
// to the EXTRA_OUTPUT uri and returning RESULT_OK.
package testhost;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public final class Camera {
    private Camera() {
    }

    /** Takes the picture the activity asked for and hands it back; answers the JPEG's bytes. */
    public static byte[] shoot(Activity asker) throws IOException {
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        if (asked == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            throw new AssertionError("the camera was not asked for a picture: " + (asked == null ? null : asked.intent));
        }
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0x4A90D9));
        g.fillRect(0, 0, 64, 48);
        g.setColor(Color.WHITE);
        g.fillOval(20, 12, 24, 24);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        try (OutputStream out = asker.getContentResolver().openOutputStream(output)) {
            out.write(jpeg.toByteArray());
        }
        // With EXTRA_OUTPUT the camera returns no data, only the result code.
        shadowOf(asker).receiveResult(asked.intent, Activity.RESULT_OK, null);
        return jpeg.toByteArray();
    }
}
