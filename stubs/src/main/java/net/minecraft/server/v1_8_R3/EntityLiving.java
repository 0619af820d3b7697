// Stand-in for the Spigot 1.8.8 server.
package net.minecraft.server.v1_8_R3;

public class EntityLiving extends Entity {

    public EntityLiving(World world) {
        super(world);
    }
}
