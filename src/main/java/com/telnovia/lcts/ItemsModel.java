/*
 * Read-only entry: no method sets id, name or location, so each getter returns null until the
 * fields are filled from outside.
 */
package com.telnovia.lcts;

/**
 * One video entry of a database node. The id is the bare YouTube video id.
 */
public class ItemsModel {
    private String id;
    private String name;
    private String location;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }
}
