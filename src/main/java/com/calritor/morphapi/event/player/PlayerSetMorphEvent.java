/*
 * Player event that holds a Morph. It has no cancel flag, so listeners can only observe it.
 * getHandlers and the static getHandlerList return the same shared list, which Bukkit uses to
 * register and call listeners for this event type.
 */
package com.calritor.morphapi.event.player;

import com.calritor.morphapi.api.morph.Morph;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerSetMorphEvent extends PlayerEvent {

    private static HandlerList handlerList = new HandlerList();
    private Morph morph;

    public PlayerSetMorphEvent(Player player, Morph morph) {
        super(player);
        this.morph = morph;
    }

    public Morph getMorph() {
        return morph;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
