// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** HTTP verb of a command: GET carries the inputs in the URL path, POST in a JSON body. */
public enum DSHTTPRequestType {
    GET,
    POST
}
