/*
 * Two aggressiveness levels, each with a display label and a numeric id.
 */
package com.calritor.morphapi.api.morph;

public enum Type {
    PEACEFUL("peaceful", 0),
    AGGRESSIVE("aggressive", 1);

    private String level;
    private int id;

    Type(String level, int id) {
        this.level = level;
        this.id = id;
    }

    public boolean isAggressive() {
        // Only id 1, held by AGGRESSIVE, counts as aggressive.
        if (id == 1) return true;
        return false;
    }

    public int getID() {
        return this.id;
    }

    public String getLevel() {
        return this.level;
    }
}
