// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** Name, direction (DSRESTParamDirection), type (DBXDataTypes) and type name of one command parameter. */
public class DSRESTParameterMetaData {
    private final String name;
    private final int direction;
    private final int dbxType;
    private final String typeName;

    public DSRESTParameterMetaData(String name, int direction, int dbxType, String typeName) {
        this.name = name;
        this.direction = direction;
        this.dbxType = dbxType;
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public int getDirection() {
        return direction;
    }

    public int getDBXType() {
        return dbxType;
    }

    public String getTypeName() {
        return typeName;
    }
}
