// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** A name/value pair of a TJSONObject; callers rename pairs in place through the public fields. */
public class TJSONPair {
    public String name;
    public TJSONValue value;

    public TJSONPair(String name, TJSONValue value) {
        this.name = name;
        this.value = value;
    }
}
