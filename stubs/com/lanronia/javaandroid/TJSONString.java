// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** A JSON string; toString() gives the raw text (no quotes). A null text goes over the wire as null. */
public class TJSONString extends TJSONValue {
    private final String value;

    public TJSONString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONString;
    }

    @Override
    String asJSON() {
        return (value == null) ? "null" : quote(value);
    }

    @Override
    public String toString() {
        return (value == null) ? "null" : value;
    }
}
