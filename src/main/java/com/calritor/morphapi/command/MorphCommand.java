/*
 * Handles the morph command for players holding the MorphAPI.Morph permission: "remove" clears an
 * online target's morph, and "set" gives the target a named MorphType and then renames that morph
 * to the target's name in yellow. Every path returns true, so Bukkit never prints its own usage
 * text, and errors are sent to the sender as chat messages.
 */
package com.calritor.morphapi.command;

import com.calritor.morphapi.MorphPlugin;
import com.calritor.morphapi.api.morph.MorphType;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MorphCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders that are not players, such as the console, get no reply and nothing changes.
        if (!(sender instanceof Player))
            return true;
        Player player = (Player) sender;

        // check if the player has the permission to use the command
        if (!player.hasPermission("MorphAPI.Morph"))
            return true;

        // This guard must come before args[0] is read, since an empty array would throw
        // ArrayIndexOutOfBoundsException.
        if (args.length == 0) {
            player.sendMessage("§7[§cMorphAPI§7] Wrong usage. Use: /morph set/remove.");
            return true;
        }

        // remove morph
        if (args[0].equalsIgnoreCase("remove")) {
            // The command needs exactly the word "remove" and one target name; extra words are
            // rejected, not ignored.
            if (args.length != 2) {
                player.sendMessage("§7[§cMorphAPI§7] Wrong usage. Use: /morph remove <player>.");
                return true;
            }

            // get the player to remove the morph from
            String playerName = args[1];
            Player targetPlayer = Bukkit.getServer().getPlayer(playerName);

            // A null result means no online player matched the given name.
            if (targetPlayer == null) {
                player.sendMessage("§7[§cMorphAPI§7] This player is not online.");
                return true;
            }

            // The target is checked first, so the API is only asked to remove a morph when
            // isMorphed reports one.
            if (!MorphPlugin.getInstance().getMorphAPI().isMorphed(targetPlayer)) {
                player.sendMessage("§7[§cMorphAPI§7] This player is not morphed.");
                return true;
            }
            MorphPlugin.getInstance().getMorphAPI().removeMorph(targetPlayer);
            player.sendMessage("§7[§cMorphAPI§7] You successfully removed the morph from §e"
                    + targetPlayer.getName() + "§7.");
        }

        // set morph
        if (args[0].equalsIgnoreCase("set")) {
            // For example, "/morph set Steve pig" splits into {"set", "Steve", "pig"}, which is
            // three arguments.
            if (args.length != 3) {
                player.sendMessage("§7[§cMorphAPI§7] Wrong usage. Use: /morph set <player> <type>.");
                return true;
            }

            String playerName = args[1];
            Player targetPlayer = Bukkit.getServer().getPlayer(playerName);

            if (targetPlayer == null) {
                player.sendMessage("§7[§cMorphAPI§7] This player is not online.");
                return true;
            }

            String morphTypeName = args[2];

            // A case-insensitive scan over the enum constants is used instead of valueOf, so "pig"
            // and "PIG" both match, and an unknown name falls through to the message below instead
            // of throwing IllegalArgumentException.
            for (MorphType morphType : MorphType.values()) {
                if (morphType.name().equalsIgnoreCase(morphTypeName)) {
                    MorphPlugin.getInstance().getMorphAPI().setMorph(morphType, targetPlayer);
                    // This runs after setMorph on the same target; the label is the target's own
                    // name prefixed with the yellow colour code.
                    MorphPlugin.getInstance().getMorphAPI().renameMorph(targetPlayer,
                            ChatColor.YELLOW + targetPlayer.getName());
                    player.sendMessage("§7[§cMorphAPI§7] Successfully morphed player §e"
                            + targetPlayer.getName() + "§7.");
                    return true;
                }
            }

            // This line is reached only when no MorphType constant matched the argument.
            player.sendMessage("§7[§cMorphAPI§7] This MorphType is not active.");
        }

        // A successful remove also ends here, as does any first argument other than set or remove,
        // which gets no reply.
        return true;
    }
}
