/* Stand-in for Play services' task OnFailureListener, which this build can't have. */
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
