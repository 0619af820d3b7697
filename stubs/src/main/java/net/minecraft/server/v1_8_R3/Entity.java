// Stand-in for the Spigot 1.8.8 server.
package net.minecraft.server.v1_8_R3;

public class Entity {

    private static int entityCount;

    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    private int id = ++entityCount;
    private String customName;
    private boolean customNameVisible;

    /**
     * The world is ignored here; the server's Entity keeps it and sets up its state.
     */
    public Entity(World world) {
    }

    public void setPosition(double x, double y, double z) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
    }

    public int getId() {
        return id;
    }

    // sets the entity id
    public void d(int id) {
        this.id = id;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    public boolean getCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }
}
