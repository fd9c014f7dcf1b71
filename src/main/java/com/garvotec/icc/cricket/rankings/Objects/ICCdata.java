package com.garvotec.icc.cricket.rankings.Objects;

/**
 * One saved rankings list: its category id, name and type, the list serialized as text and the
 * time it was saved.
 */
public class ICCdata {

    /**
     * id is the category id and the table's primary key, so a second ICCdata with the same id
     * replaces the first.
     */
    private int id;
    private String name, type, data, timestamp;

    public ICCdata(int id, String name, String type, String data, String timestamp) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
