package com.jalretor.app.model;

/**
 * A region of the region list: its name, its station count and the colour it is shown in.
 */
public class Region {
    private String name;
    private int count;
    private String color;

    public Region(String name, int count, String color) {
        this.name = name;
        this.count = count;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getColor() {
        return color;
    }
}
