// Replacement for Firebase Remote Config (not served by any registry here): there is no server, so only XML defaults apply.
package com.google.firebase.remoteconfig;

/** Remote Config settings; carries nothing. */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
