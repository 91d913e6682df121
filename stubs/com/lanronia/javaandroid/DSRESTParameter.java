// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** One parameter of a prepared command: its metadata and its value. */
public class DSRESTParameter {
    private final DSRESTParameterMetaData metaData;
    private final DBXValue value = new DBXValue();

    public DSRESTParameter(DSRESTParameterMetaData metaData) {
        this.metaData = metaData;
    }

    public DSRESTParameterMetaData getMetaData() {
        return metaData;
    }

    public DBXValue getValue() {
        return value;
    }

    boolean isInput() {
        return metaData.getDirection() == DSRESTParamDirection.Input;
    }

    boolean isOutput() {
        return metaData.getDirection() == DSRESTParamDirection.Output || metaData.getDirection() == DSRESTParamDirection.ReturnValue;
    }
}
