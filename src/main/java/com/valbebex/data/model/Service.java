/*
 * A read-only service entry with a display name and an icon reference.
 */
package com.valbebex.data.model;

public class Service {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
