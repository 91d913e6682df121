// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** Data type codes of the proxies' metadata (the numbers the proxies use). */
public class DBXDataTypes {
    public static final int BooleanType = 4;
    public static final int Int32Type = 6;
    public static final int WideStringType = 26;
    public static final int JsonValueType = 37;
}
