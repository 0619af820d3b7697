/*
 * Bootstraps the plugin: on enable it exposes itself through a static accessor, creates the single
 * MorphAPI that holds the morphs, registers the join/quit listener and binds the morph command
 * executor.
 */
package com.calritor.morphapi;

import com.calritor.morphapi.api.MorphAPI;
import com.calritor.morphapi.command.MorphCommand;
import com.calritor.morphapi.listener.PlayerJoinQuitListener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MorphPlugin extends JavaPlugin {

    private static MorphPlugin instance;
    private MorphAPI morphAPI;

    @Override
    public void onEnable() {
        instance = this;
        this.morphAPI = new MorphAPI();

        registerListener();
        // getCommand returns null when the plugin descriptor declares no morph command, so that
        // declaration must exist.
        getCommand("morph").setExecutor(new MorphCommand());

        for (Player online : Bukkit.getOnlinePlayers()) {
            this.morphAPI.removeMorph(online);
        }
    }

    @Override
    public void onDisable() {
        // getInstance returns null from here on.
        instance = null;
    }

    private void registerListener() {
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new PlayerJoinQuitListener(), this);
    }

    public MorphAPI getMorphAPI() {
        return morphAPI;
    }

    public static MorphPlugin getInstance() {
        return instance;
    }
}
