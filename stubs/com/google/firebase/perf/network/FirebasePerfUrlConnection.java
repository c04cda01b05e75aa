/*
 * Stand-in for Firebase Performance's URL connection wrapper, which is not served here. It hands
 * back the connection it is given, unmeasured.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
