/*
 * Keeps morph display in step with joins and quits: a joining player is shown existing morphs a
 * few ticks later, and a quitting player's morph is removed at once.
 */
package com.calritor.morphapi.listener;

import com.calritor.morphapi.MorphPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinQuitListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // The variable is final so the anonymous Runnable below can capture it.
        final Player player = event.getPlayer();
        // The call is delayed by 5 ticks, a quarter second at 20 ticks per second, and runs on the
        // main thread after the join event has finished.
        Bukkit.getScheduler().scheduleSyncDelayedTask(MorphPlugin.getInstance(),
                new Runnable() {
                    @Override
                    public void run() {
                        MorphPlugin.getInstance().getMorphAPI().setMorphsVisibleTo(player);
                    }
                }, 5L);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // This is called for every quitting player, without the isMorphed check that the command
        // makes first.
        MorphPlugin.getInstance().getMorphAPI().removeMorph(player);
    }
}
