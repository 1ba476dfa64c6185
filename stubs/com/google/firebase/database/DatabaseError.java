package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError (see FirebaseDatabase): why a read was cancelled.
 */
public class DatabaseError {
    /**
     * Holds no code or details, unlike Firebase's DatabaseError.
     */
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
