// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** The JSON literal null. */
public class TJSONNull extends TJSONValue {

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONNull;
    }

    @Override
    String asJSON() {
        return "null";
    }
}
