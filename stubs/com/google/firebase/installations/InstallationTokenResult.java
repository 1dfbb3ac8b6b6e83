// Stand-in for Firebase Installations (com.google.firebase.installations), which no registry here
// serves. The app only names the type: every token request fails here, so no result is made.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
}
