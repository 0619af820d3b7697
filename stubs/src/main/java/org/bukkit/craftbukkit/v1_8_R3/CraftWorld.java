// Stand-in for the Spigot 1.8.8 server.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.World;

public class CraftWorld implements World {

    /**
     * CraftBukkit's handle is a WorldServer it is given.
     */
    private final net.minecraft.server.v1_8_R3.World world = new net.minecraft.server.v1_8_R3.World();

    public net.minecraft.server.v1_8_R3.World getHandle() {
        return world;
    }
}
