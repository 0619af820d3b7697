/*
 * Lists the mobs a player can be disguised as. Each is paired with the simple class name that
 * Morph.getEntity resolves under {nms}, and with an aggressiveness Type that
 * MorphAPI.isMorphAggressive reports.
 */
package com.calritor.morphapi.api.morph;

public enum MorphType {
    ZOMBIE("EntityZombie", Type.AGGRESSIVE),
    BLAZE("EntityBlaze", Type.AGGRESSIVE),
    ENDERMAN("EntityEnderman", Type.AGGRESSIVE),
    SPIDER("EntitySpider", Type.AGGRESSIVE),
    CREEPER("EntityCreeper", Type.AGGRESSIVE),
    WITCH("EntityWitch", Type.AGGRESSIVE),
    GHAST("EntityGhast", Type.AGGRESSIVE),
    COW("EntityCow", Type.PEACEFUL),
    PIG("EntityPig", Type.PEACEFUL),
    SHEEP("EntitySheep", Type.PEACEFUL),
    VILLAGER("EntityVillager", Type.PEACEFUL);

    /**
     * Must name a server class that has a constructor taking a World.
     */
    private String className;
    private Type type;

    MorphType(String className, Type type) {
        this.className = className;
        this.type = type;
    }

    public boolean isAggressive() {
        return type.isAggressive();
    }

    public String getClassName() {
        return className;
    }

    public Type getType() {
        return type;
    }
}
