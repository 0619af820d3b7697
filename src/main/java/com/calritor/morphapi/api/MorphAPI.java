/*
 * Tracks at most one disguise per player, keyed by UUID, and is the entry point that creates,
 * swaps, renames and removes them. Each mutating method checks the map first and returns silently
 * when the player is not in the expected state. It then hands the packet work to Morph and fires a
 * matching Bukkit event after the change is applied, so listeners see the new state.
 */
package com.calritor.morphapi.api;

import com.calritor.morphapi.api.morph.Morph;
import com.calritor.morphapi.api.morph.MorphType;
import com.calritor.morphapi.event.morph.ChangeMorphEvent;
import com.calritor.morphapi.event.morph.RenameMorphEvent;
import com.calritor.morphapi.event.player.PlayerRemoveMorphEvent;
import com.calritor.morphapi.event.player.PlayerSetMorphEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MorphAPI {

    private Map<UUID, Morph> morphMap;

    public MorphAPI() {
        this.morphMap = new HashMap<>();
    }

    /**
     * Restores each player's appearance, then empties the map; unlike removeMorph, it fires no
     * PlayerRemoveMorphEvent.
     */
    public void clearMorphs() {
        this.morphMap.values().forEach(Morph::removeMorph);
        this.morphMap.clear();
    }

    /**
     * Sends every current disguise to a single viewer; Morph skips a morph whose own player is
     * that viewer.
     */
    public void setMorphsVisibleTo(Player player) {
        this.morphMap.values().forEach(morph -> morph.setMorphVisibleTo(player));
    }

    public void setMorph(MorphType morphType, Player player) {
        // A player who is already morphed is left unchanged; changeMorph switches the type
        // instead.
        if (this.morphMap.containsKey(player.getUniqueId())) return;

        Morph morph = new Morph(morphType, player);
        morph.setMorph(player.getLocation());
        this.morphMap.put(player.getUniqueId(), morph);

        // Fire event
        Bukkit.getServer().getPluginManager().callEvent(new PlayerSetMorphEvent(player, morph));
    }

    public void changeMorph(Player player, MorphType morphType) {
        if (!this.morphMap.containsKey(player.getUniqueId())) return;

        Morph morph = this.morphMap.get(player.getUniqueId());
        morph.changeMorph(morphType);

        // Fire event
        Bukkit.getServer().getPluginManager().callEvent(new ChangeMorphEvent(player, morph, morphType));
    }

    public void removeMorph(Player player) {
        if (!this.morphMap.containsKey(player.getUniqueId())) return;

        Morph morph = this.morphMap.get(player.getUniqueId());
        // Morph.removeMorph clears the morph's type, so listeners of the remove event receive a
        // Morph whose getMorphType() is null.
        morph.removeMorph();
        this.morphMap.remove(player.getUniqueId());

        // Fire event
        Bukkit.getServer().getPluginManager().callEvent(new PlayerRemoveMorphEvent(player, morph));
    }

    public void renameMorph(Player player, String name) {
        if (!this.morphMap.containsKey(player.getUniqueId())) return;

        Morph morph = this.morphMap.get(player.getUniqueId());
        morph.setCustomName(name);
        // Each of these two calls resends the disguise to all other online players.
        morph.setCustomNameVisible(true);

        // Fire event
        Bukkit.getServer().getPluginManager().callEvent(new RenameMorphEvent(player, morph, name));
    }

    /**
     * Returns false for players who are not morphed, rather than failing.
     */
    public boolean isMorphAggressive(Player player) {
        if (!this.morphMap.containsKey(player.getUniqueId())) return false;

        Morph morph = this.morphMap.get(player.getUniqueId());
        return morph.getMorphType().isAggressive();
    }

    public Morph getMorph(Player player) {
        return this.morphMap.get(player.getUniqueId());
    }

    public boolean isMorphed(Player player) {
        return this.morphMap.containsKey(player.getUniqueId());
    }
}
