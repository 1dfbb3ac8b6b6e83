// Stand-in for Google Play services tasks (com.google.android.gms.tasks), which no registry here
// serves. Only the members the app calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
