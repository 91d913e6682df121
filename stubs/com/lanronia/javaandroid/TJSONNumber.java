// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** A JSON number; getValue() gives it as a Double, toString() its JSON text. */
public class TJSONNumber extends TJSONValue {
    private final String text;
    private final double value;

    public TJSONNumber(int value) {
        this(Long.toString(value), value);
    }

    public TJSONNumber(long value) {
        this(Long.toString(value), value);
    }

    public TJSONNumber(float value) {
        this(Float.toString(value), Double.parseDouble(Float.toString(value)));
    }

    public TJSONNumber(double value) {
        this((value == Math.rint(value) && Math.abs(value) < 1e15) ? Long.toString((long) value) : Double.toString(value), value);
    }

    TJSONNumber(String text, double value) {
        this.text = text;
        this.value = value;
    }

    public Double getValue() {
        return value;
    }

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONNumber;
    }

    @Override
    String asJSON() {
        return text;
    }
}
