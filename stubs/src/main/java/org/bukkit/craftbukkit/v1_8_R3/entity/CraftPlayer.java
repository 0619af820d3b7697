// Stand-in for the Spigot 1.8.8 server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

    private final CraftServer server;
    private final EntityPlayer entity;
    private final UUID uniqueId;
    // every message this player was sent, in order
    public final List<String> messages = new ArrayList<>();

    public CraftPlayer(CraftServer server, EntityPlayer entity) {
        this.server = server;
        this.entity = entity;
        // the UUID an offline-mode server gives a name
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + entity.getName()).getBytes(StandardCharsets.UTF_8));
    }

    public EntityPlayer getHandle() {
        return entity;
    }

    @Override
    public String getName() {
        return this.entity.getName();
    }

    @Override
    public int getEntityId() {
        return this.entity.getId();
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public World getWorld() {
        return this.server.getWorld();
    }

    @Override
    public Location getLocation() {
        return new Location(this.entity.locX, this.entity.locY, this.entity.locZ, this.entity.yaw, this.entity.pitch);
    }

    // Bukkit's default: a permission is granted to ops only
    @Override
    public boolean hasPermission(String name) {
        // The name is ignored; in Bukkit, plugin.yml defaults and granted attachments also count.
        return this.server.isOp(getName());
    }

    @Override
    public void sendMessage(String message) {
        this.messages.add(message);
        System.out.println("[" + getName() + " <- message] " + message);
    }
}
