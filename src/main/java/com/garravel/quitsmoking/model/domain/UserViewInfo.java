/*
 * Wraps one picture address for the preview library's thumbnail interface and makes it Parcelable,
 * so it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor must keep the
 * same order: url first, then bounds.
 */
package com.garravel.quitsmoking.model.domain;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One picture handed to the image preview; only the url is ever set.
 */
public class UserViewInfo implements IThumbViewInfo {

    private String url;
    // 图片在屏幕上的位置，没有设置时为 null
    private Rect mBounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    /**
     * Reads in the order writeToParcel wrote; Rect's class loader is needed to rebuild the nested
     * Parcelable.
     */
    protected UserViewInfo(Parcel in) {
        url = in.readString();
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    /**
     * Pictures only; there is never a video.
     */
    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // A null mBounds is written as null and comes back as null.
        dest.writeParcelable(mBounds, flags);
    }

    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
