// Stand-in for Firebase Installations (com.google.firebase.installations), which no registry here
// serves. Only the members the app calls.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
    public abstract String getToken();

    public abstract long getTokenExpirationTimestamp();

    public abstract long getTokenCreationTimestamp();
}
