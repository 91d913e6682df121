// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** Base of the generated proxies: holds the connection the calls go through. */
public class DSAdmin {
    private final DSRESTConnection connection;

    public DSAdmin(DSRESTConnection connection) {
        this.connection = connection;
    }

    public DSRESTConnection getConnection() {
        return connection;
    }
}
