// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** Value of a command parameter, kept as a JSON value (what goes over the wire). */
public class DBXValue {
    private TJSONValue value = new TJSONNull();

    public void SetAsString(String value) {
        this.value = (value == null) ? new TJSONNull() : new TJSONString(value);
    }

    public void SetAsInt32(int value) {
        this.value = new TJSONNumber(value);
    }

    public void SetAsInt16(int value) {
        this.value = new TJSONNumber(value);
    }

    public void SetAsBoolean(boolean value) {
        this.value = value ? new TJSONTrue() : new TJSONFalse();
    }

    public void SetAsCurrency(double value) {
        this.value = new TJSONNumber(value);
    }

    public void SetAsJSONValue(TJSONValue value) {
        this.value = (value == null) ? new TJSONNull() : value;
    }

    /** JSON null comes back as Java null. */
    public TJSONValue GetAsJSONValue() {
        return (value instanceof TJSONNull) ? null : value;
    }

    public String GetAsString() {
        if (value instanceof TJSONNull) {
            return null;
        }
        return value.toString();
    }

    public int GetAsInt32() {
        if (value instanceof TJSONNumber) {
            return ((TJSONNumber) value).getValue().intValue();
        }
        if (value instanceof TJSONString) {
            return Integer.parseInt(((TJSONString) value).getValue().trim());
        }
        return 0;
    }

    public float GetAsSingle() {
        if (value instanceof TJSONNumber) {
            return ((TJSONNumber) value).getValue().floatValue();
        }
        if (value instanceof TJSONString) {
            return Float.parseFloat(((TJSONString) value).getValue().trim());
        }
        return 0;
    }

    public boolean GetAsBoolean() {
        if (value instanceof TJSONTrue) {
            return true;
        }
        if (value instanceof TJSONString) {
            return Boolean.parseBoolean(((TJSONString) value).getValue().trim());
        }
        if (value instanceof TJSONNumber) {
            return ((TJSONNumber) value).getValue().intValue() != 0;
        }
        return false;
    }

    TJSONValue getJSONValue() {
        return value;
    }

    void setJSONValue(TJSONValue value) {
        this.value = (value == null) ? new TJSONNull() : value;
    }
}
