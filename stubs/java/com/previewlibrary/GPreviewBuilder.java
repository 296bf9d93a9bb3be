// Stand-in for the ZoomPreviewPicture library (com.previewlibrary), which no reachable registry
// serves: only the members this app calls.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen picture preview: from(activity).setData(list).setCurrentIndex(i)
 * .setType(IndicatorType.Number).start().
 */
public class GPreviewBuilder {
    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        intent.putParcelableArrayListExtra(GPreviewActivity.EXTRA_DATA, new ArrayList<IThumbViewInfo>(data));
        return this;
    }

    /**
     * The picture shown first, an index into the data.
     */
    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(GPreviewActivity.EXTRA_INDEX, currentIndex);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.EXTRA_TYPE, type);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }

    /**
     * How the preview shows the position: Number is an "i/n" text.
     */
    public enum IndicatorType {
        Number
    }
}
