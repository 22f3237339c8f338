/*
 * Parcelable with no state: writeToParcel writes nothing and the creator returns a fresh empty
 * instance. A round trip through a Parcel therefore yields an equivalent empty object.
 */
package com.mivorio.dev623845.app677542;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so instances come only from the creator's createFromParcel.
     */
    private AudioItem () {

    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

    }

}
