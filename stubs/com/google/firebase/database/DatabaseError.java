// Stand-in for the Firebase Realtime Database client: a read that failed (the document could not be
// read or parsed).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
