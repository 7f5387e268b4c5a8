// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings). The app sets no
// option, so the stand-in's settings hold none.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
