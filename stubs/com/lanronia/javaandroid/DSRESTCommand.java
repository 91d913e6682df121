// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

import java.util.ArrayList;
import java.util.List;

/** One remote call: "Class.Method", its HTTP verb and its parameters (built from the proxy's metadata). */
public class DSRESTCommand {
    private DSHTTPRequestType requestType = DSHTTPRequestType.GET;
    private String text;
    private final List<DSRESTParameter> parameters = new ArrayList<>();

    DSRESTCommand() {
    }

    public void setRequestType(DSHTTPRequestType requestType) {
        this.requestType = requestType;
    }

    public DSHTTPRequestType getRequestType() {
        return requestType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void prepare(DSRESTParameterMetaData[] metaData) {
        parameters.clear();
        if (metaData != null) {
            for (DSRESTParameterMetaData m : metaData) {
                parameters.add(new DSRESTParameter(m));
            }
        }
    }

    /** Index over all metadata entries, inputs and outputs alike. */
    public DSRESTParameter getParameter(int index) {
        return parameters.get(index);
    }

    List<DSRESTParameter> getParameters() {
        return parameters;
    }
}
