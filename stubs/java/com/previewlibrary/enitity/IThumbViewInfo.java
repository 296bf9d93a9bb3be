// Stand-in for the ZoomPreviewPicture library (com.previewlibrary), which no reachable registry
// serves: only the members this app calls.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * One picture to preview. The preview shows getUrl() (a URL or a file path).
 */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    /** Where the thumbnail sits on screen, for a zoom-in animation. */
    Rect getBounds();

    /** A video to play instead of the picture, or null. */
    String getVideoUrl();
}
