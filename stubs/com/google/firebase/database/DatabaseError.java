// Stand-in for the realtime database's error: wraps the exception that stopped the load.
package com.google.firebase.database;

public class DatabaseError {
    private final Exception exception;

    public DatabaseError(Exception exception) {
        this.exception = exception;
    }

    public Exception toException() {
        // Raw cause; Firebase returns a DatabaseException.
        return exception;
    }
}
