// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

import java.util.ArrayList;
import java.util.List;

/** A JSON array. size() is a long, as callers compare it with long literals. */
public class TJSONArray extends TJSONValue {
    private final List<TJSONValue> elements = new ArrayList<>();

    public TJSONArray() {
    }

    public TJSONArray add(TJSONValue value) {
        elements.add((value == null) ? new TJSONNull() : value);
        return this;
    }

    public long size() {
        return elements.size();
    }

    public TJSONValue get(int index) {
        return elements.get(index);
    }

    public TJSONObject getAsJsonObject(int index) {
        TJSONValue v = elements.get(index);
        return (v instanceof TJSONObject) ? (TJSONObject) v : null;
    }

    public TJSONObject getJSONObject(int index) {
        return getAsJsonObject(index);
    }

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONArray;
    }

    @Override
    String asJSON() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(elements.get(i).asJSON());
        }
        return sb.append(']').toString();
    }
}
