/*
 * A Parcelable with no fields: writing sends nothing and the Creator builds a fresh instance
 * without reading, so both sides stay in step.
 */
package com.mivorio.dev623845.app705399;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel parcel) {
            // Reads nothing from the parcel, matching the empty writeToParcel.
            return new AudioItem();
         }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
