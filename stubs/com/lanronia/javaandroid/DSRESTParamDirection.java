// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** Direction of a command parameter, as written in the proxies' metadata. */
public class DSRESTParamDirection {
    public static final int Input = 1;
    public static final int Output = 2;
    public static final int ReturnValue = 4;
}
