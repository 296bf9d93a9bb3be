// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos), which no reachable registry
// serves: only the members this app calls.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

/**
 * Settings for one camera shot or album pick; start() opens it for the caller's result.
 */
public class AlbumBuilder {
    private final Activity activity;
    private final boolean camera;
    private String fileProviderAuthority;
    private int count = 1;

    public AlbumBuilder(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /**
     * The FileProvider authority through which the camera app gets the output file.
     */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /**
     * The most pictures the album hands back.
     */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_CAMERA, camera)
                .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
