// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which no registry here
// serves. Only the members the app calls. There is no config server here: every fetch fails, so
// nothing is ever activated and the app keeps its stored and default values. Keys without an
// activated value read as the library's static default ("" for strings).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new Exception("Fetch failed: no config server is reachable"));
    }

    /** Nothing has ever been activated, so every key reads as the static default. */
    public String getString(String key) {
        return "";
    }
}
