// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which no registry here
// serves. Only the members the app calls. Fetches fail here (see FirebaseRemoteConfig), so the
// interval between them has nothing to limit.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
