package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/** Stand-in for Google Play services' OnFailureListener (play-services-tasks). */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
