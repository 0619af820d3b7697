/*
 * Cancellable event that carries a player, their Morph and a name string given at construction.
 * Listeners can read the name and call setCancelled to veto the event. All instances return one
 * shared static HandlerList, as Bukkit's event system requires.
 */
package com.calritor.morphapi.event.morph;

import com.calritor.morphapi.api.morph.Morph;
import com.calritor.morphapi.event.MorphEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class RenameMorphEvent extends MorphEvent implements Cancellable {

    private static HandlerList handlerList = new HandlerList();

    private String name;
    private boolean isCancelled;

    public RenameMorphEvent(Player player, Morph morph, String name) {
        super(player, morph);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
