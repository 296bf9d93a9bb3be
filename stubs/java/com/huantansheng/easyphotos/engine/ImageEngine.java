// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos), which no reachable registry
// serves: only the members this app calls.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * How the album loads a picture into a view; the app supplies one (utils.GlideEngine).
 */
public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
