// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** Error of a REST call: transport failure, refused login or an error reply of the server. */
public class DBXException extends Exception {

    public DBXException(String message) {
        super(message);
    }

    public DBXException(String message, Throwable cause) {
        super(message, cause);
    }
}
