package com.google.android.gms.internal.common;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Google Play services' parcel helper (not part of this project): a flagged, optional Parcelable. */
public final class zzc {

    private zzc() {
    }

    /** Reads a Parcelable written after a non-zero int flag; null when the flag is zero. */
    public static <T extends Parcelable> T zza(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
