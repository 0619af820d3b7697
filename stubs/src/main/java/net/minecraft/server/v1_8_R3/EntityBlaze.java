// Stand-in for the Spigot 1.8.8 server.
package net.minecraft.server.v1_8_R3;

public class EntityBlaze extends EntityLiving {

    public EntityBlaze(World world) {
        super(world);
    }
}
