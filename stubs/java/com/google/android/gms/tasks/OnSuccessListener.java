/* Stand-in for Play services' task OnSuccessListener, which this build can't have. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
