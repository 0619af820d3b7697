// Stand-in for the Spigot 1.8.8 server.
// Not a server class: what the two spawn packets carry, as the entity was when the packet was made.
package net.minecraft.server.v1_8_R3;

public abstract class SpawnPacket {

    public final Class<?> type;
    public final int id;
    public final double x;
    public final double y;
    public final double z;
    public final String customName;

    SpawnPacket(Entity entity) {
        this.type = entity.getClass();
        this.id = entity.getId();
        this.x = entity.locX;
        this.y = entity.locY;
        this.z = entity.locZ;
        this.customName = entity.getCustomNameVisible() ? entity.getCustomName() : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + this.type.getSimpleName() + " id " + this.id + " at " + this.x
                + " " + this.y + " " + this.z + (this.customName == null ? "" : " named " + this.customName);
    }
}
