// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** The JSON literal true. */
public class TJSONTrue extends TJSONValue {

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONTrue;
    }

    @Override
    String asJSON() {
        return "true";
    }
}
