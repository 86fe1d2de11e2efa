package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' connection info that IGmsCallbacks receives (not part of this project): the
 * values the service sends, kept in a Bundle.
 */
public class zzb implements Parcelable {

    public final Bundle values;

    public zzb(Bundle values) {
        this.values = values;
    }

    public static final Creator<zzb> CREATOR = new Creator<zzb>() {
        @Override
        public zzb createFromParcel(Parcel in) {
            return new zzb(in.readBundle(zzb.class.getClassLoader()));
        }

        @Override
        public zzb[] newArray(int size) {
            return new zzb[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(values);
    }
}
