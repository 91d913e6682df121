// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

import java.util.ArrayList;
import java.util.List;

/** A JSON object: an ordered list of name/value pairs. */
public class TJSONObject extends TJSONValue {
    private final List<TJSONPair> pairs = new ArrayList<>();

    public TJSONObject() {
    }

    public TJSONObject addPairs(TJSONPair pair) {
        pairs.add(pair);
        return this;
    }

    public TJSONObject addPairs(String name, TJSONValue value) {
        return addPairs(new TJSONPair(name, (value == null) ? new TJSONNull() : value));
    }

    public TJSONObject addPairs(String name, String value) {
        return addPairs(name, (value == null) ? new TJSONNull() : new TJSONString(value));
    }

    public TJSONObject addPairs(String name, int value) {
        return addPairs(name, new TJSONNumber(value));
    }

    public TJSONObject addPairs(String name, double value) {
        return addPairs(name, new TJSONNumber(value));
    }

    public TJSONObject addPairs(String name, boolean value) {
        return addPairs(name, value ? new TJSONTrue() : new TJSONFalse());
    }

    /** The pair with this name, or null when absent. */
    public TJSONPair get(String name) {
        for (TJSONPair p : pairs) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    public boolean has(String name) {
        return get(name) != null;
    }

    /** Raw text of the value; null when absent or JSON null. */
    public String getString(String name) {
        TJSONPair p = get(name);
        if (p == null || p.value == null || p.value instanceof TJSONNull) {
            return null;
        }
        if (p.value instanceof TJSONString) {
            return ((TJSONString) p.value).getValue();
        }
        return p.value.toString();
    }

    public Integer getInt(String name) {
        TJSONPair p = get(name);
        if (p == null || p.value == null || p.value instanceof TJSONNull) {
            return null;
        }
        if (p.value instanceof TJSONNumber) {
            return ((TJSONNumber) p.value).getValue().intValue();
        }
        return Integer.valueOf(p.value.toString().trim());
    }

    public Boolean getBoolean(String name) {
        TJSONPair p = get(name);
        if (p == null || p.value == null || p.value instanceof TJSONNull) {
            return null;
        }
        if (p.value instanceof TJSONTrue) {
            return Boolean.TRUE;
        }
        if (p.value instanceof TJSONFalse) {
            return Boolean.FALSE;
        }
        return Boolean.valueOf(p.value.toString().trim());
    }

    public TJSONArray getJSONArray(String name) {
        TJSONPair p = get(name);
        return (p != null && p.value instanceof TJSONArray) ? (TJSONArray) p.value : null;
    }

    public TJSONObject getJSONObject(String name) {
        TJSONPair p = get(name);
        return (p != null && p.value instanceof TJSONObject) ? (TJSONObject) p.value : null;
    }

    /** The live, ordered list of pairs. */
    public List<TJSONPair> values() {
        return pairs;
    }

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONObject;
    }

    @Override
    String asJSON() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            TJSONPair p = pairs.get(i);
            sb.append(quote(p.name)).append(':').append(p.value == null ? "null" : p.value.asJSON());
        }
        return sb.append('}').toString();
    }
}
