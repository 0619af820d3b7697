// Stand-in for the Spigot 1.8.8 server.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends EntityHuman {

    public PlayerConnection playerConnection;
    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        // The server attaches this at login instead.
        this.playerConnection = new PlayerConnection(this);
    }

    public String getName() {
        return name;
    }
}
