// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos), which no reachable registry
// serves: only the members this app calls.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Entry point: camera or album. The pictures come back to the caller's onActivityResult, under
 * its request code, as an ArrayList&lt;Photo&gt; in the extra {@link #RESULT_PHOTOS}.
 */
public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(activity, true);
    }

    /**
     * The system's picker serves as the album; it has no camera tile, so isShowCamera and the
     * engine (which would draw the album's thumbnails) are not needed by it.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }
}
