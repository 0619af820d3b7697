/*
 * Abstract Player type that carries one Morph reference through a plain setter and getter.
 */
package com.calritor.morphapi.api;

import com.calritor.morphapi.api.morph.Morph;

import org.bukkit.entity.Player;

public abstract class MorphPlayer implements Player {

    private Morph morph;

    public void setMorph(Morph morph) {
        this.morph = morph;
    }

    public Morph getMorph() {
        return morph;
    }
}
