// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** The JSON literal false. */
public class TJSONFalse extends TJSONValue {

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONFalse;
    }

    @Override
    String asJSON() {
        return "false";
    }
}
