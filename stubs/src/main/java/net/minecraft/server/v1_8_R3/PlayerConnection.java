// Stand-in for the Spigot 1.8.8 server.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {

    private final EntityPlayer player;
    // every packet this player was sent, in order
    public final List<Object> packets = new ArrayList<>();

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    /**
     * Records only; the server sends it to the client.
     */
    public void sendPacket(Object packet) {
        this.packets.add(packet);
        System.out.println("[" + this.player.getName() + " <- packet] " + packet);
    }
}
