/*
 * Cancellable event that carries a player, their Morph and a MorphType given at construction.
 * Listeners can read these values and call setCancelled(true). All instances return the one static
 * HandlerList, because Bukkit needs both getHandlers and a static getHandlerList to register and
 * dispatch listeners.
 */
package com.calritor.morphapi.event.morph;

import com.calritor.morphapi.api.morph.Morph;
import com.calritor.morphapi.api.morph.MorphType;
import com.calritor.morphapi.event.MorphEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class ChangeMorphEvent extends MorphEvent implements Cancellable {

    private static HandlerList handlerList = new HandlerList();

    private MorphType morphType;
    /**
     * This flag starts false, and only setCancelled changes it.
     */
    private boolean isCancelled;

    public ChangeMorphEvent(Player player, Morph morph, MorphType morphType) {
        super(player, morph);
        this.morphType = morphType;
    }

    public MorphType getMorphType() {
        return morphType;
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
