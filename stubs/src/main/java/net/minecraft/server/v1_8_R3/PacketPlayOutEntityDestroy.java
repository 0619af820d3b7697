// Stand-in for the Spigot 1.8.8 server.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy {

    /**
     * The server's packet keeps this private, uncopied.
     */
    public final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.ids = ids.clone();
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityDestroy " + Arrays.toString(this.ids);
    }
}
