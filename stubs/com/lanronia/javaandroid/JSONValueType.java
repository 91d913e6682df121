// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** Kind of a TJSONValue. */
public enum JSONValueType {
    JSONObject,
    JSONArray,
    JSONString,
    JSONNumber,
    JSONTrue,
    JSONFalse,
    JSONNull
}
