// Stand-in for Firebase Remote Config FirebaseRemoteConfigFetchThrottledException (the stand-in never throttles).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchThrottledException extends Exception {
}
