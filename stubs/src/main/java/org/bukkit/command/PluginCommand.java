// Stand-in for the Spigot 1.8.8 server.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // runs the command as the server does when a sender types it
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check or usage message, unlike Bukkit's.
        return this.executor.onCommand(sender, this, label, args);
    }
}
