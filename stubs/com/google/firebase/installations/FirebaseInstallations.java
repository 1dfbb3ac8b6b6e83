// Stand-in for Firebase Installations (com.google.firebase.installations), which no registry here
// serves. Only the members the app calls. There is no Firebase backend here, so a token request
// fails.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseInstallations {
    private static FirebaseInstallations instance;

    private FirebaseInstallations() {
    }

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forException(new Exception("Firebase Installations Service is unavailable"));
    }
}
