package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the identity service: e() gives this install's token, made once and kept.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String e() {
        return token;
    }
}
