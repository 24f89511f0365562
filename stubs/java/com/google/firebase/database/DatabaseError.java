// Stand-in for the Firebase Realtime Database: the in-memory database never fails, so nothing
// makes this error; listeners still name it.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
