// Stand-in for the Spigot 1.8.8 server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Spigot's Player also extends HumanEntity.
 */
public interface Player extends CommandSender {

    int getEntityId();

    UUID getUniqueId();

    World getWorld();

    Location getLocation();
}
