package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database, which no registry here serves. It stands in for the
 * server too: the database tree is the JSON file named by the system property
 * "firebase.database.json", read when a listener is added and each second after (see Query).
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
