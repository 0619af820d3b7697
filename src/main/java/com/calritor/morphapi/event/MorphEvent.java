/*
 * Base event for morph events: a player event that also carries the Morph it concerns, readable
 * through getMorph.
 */
package com.calritor.morphapi.event;

import com.calritor.morphapi.api.morph.Morph;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public abstract class MorphEvent extends PlayerEvent {

    protected Morph morph;

    public MorphEvent(Player player, Morph morph) {
        super(player);
        this.morph = morph;
    }

    public Morph getMorph() {
        return morph;
    }
}
