// Stand-in for the phone's gallery (the system picture picker), which does not run under
// Robolectric: it answers the pick an activity started for result with content URIs of real PNG
// pictures it made and serves itself, as the picker does: one as the data Uri, several as ClipData.
package testhost;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public final class Gallery extends ContentProvider {
    static final String AUTHORITY = "testhost.gallery";
    private static final int[] COLOURS = {0xE94B3C, 0x6CA644, 0xF2C12E};
    private static File dir;

    /** The user picks this many pictures; answers the files they are. */
    public static List<File> pick(Activity asker, int count) throws IOException {
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        String action = asked == null ? null : asked.intent.getAction();
        if (!Intent.ACTION_GET_CONTENT.equals(action) && !Intent.ACTION_PICK.equals(action)) {
            throw new AssertionError("the gallery was not asked for pictures: " + (asked == null ? null : asked.intent));
        }
        if (count > 1 && !asked.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
            throw new AssertionError("the picker lets only one picture be picked");
        }
        if (dir == null) {
            dir = Files.createTempDirectory("gallery").toFile();
        }
        Robolectric.setupContentProvider(Gallery.class, AUTHORITY);
        List<File> files = new ArrayList<>();
        Intent result = new Intent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "PIC_" + System.nanoTime() + ".png");
            BufferedImage picture = new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 48; x++) {
                    picture.setRGB(x, y, y < 32 ? COLOURS[i % COLOURS.length] : Color.WHITE.getRGB());
                }
            }
            ImageIO.write(picture, "png", file);
            files.add(file);
            Uri uri = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build();
            if (count == 1) {
                result.setData(uri);
            } else if (result.getClipData() == null) {
                result.setClipData(ClipData.newRawUri(null, uri));
            } else {
                result.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        shadowOf(asker).receiveResult(asked.intent, Activity.RESULT_OK, result);
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
