// Stand-in for Firebase Remote Config: the type only, as nothing calls it.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
}
