package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a location in the tree.
 */
public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, null, Integer.MAX_VALUE);
    }

    /**
     * Unlike in Firebase, the path is not checked.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }
}
