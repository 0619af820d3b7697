// Stand-in for the Spigot 1.8.8 server: the server, its plugin manager, scheduler and console, with one plugin.
package org.bukkit.craftbukkit.v1_8_R3;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, PluginManager, BukkitScheduler {

    private final CraftWorld world = new CraftWorld();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    // delayed tasks, each with the tick it runs at
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[CONSOLE <- message] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private Plugin plugin;
    private long currentTick;
    private int taskCount;
    private boolean running = true;

    public CraftServer() {
        Bukkit.setServer(this);
    }

    // loads and enables the plugin whose plugin.yml is on the classpath
    public void loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(CraftServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        this.plugin = (Plugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        for (Object name : commands.keySet()) {
            this.commands.put(name.toString().toLowerCase(), new PluginCommand());
        }
        System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
        this.plugin.onEnable();
    }

    // runs one console line
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/")) {
            dispatch(this.console, words, 0);
        } else if (words[0].equals("join")) {
            join(words[1]);
        } else if (words[0].equals("quit")) {
            CraftPlayer player = online(words[1]);
            if (player != null) {
                callEvent(new PlayerQuitEvent(player));
                this.players.remove(words[1].toLowerCase());
                System.out.println(player.getName() + " left the game");
            }
        } else if (words[0].equals("op")) {
            this.ops.add(words[1].toLowerCase());
            System.out.println("Opped " + words[1]);
        } else if (words[0].equals("stop")) {
            System.out.println("Stopping the server");
            this.plugin.onDisable();
            this.running = false;
        } else if (words.length > 1 && words[1].startsWith("/")) {
            CraftPlayer player = online(words[0]);
            if (player != null) {
                dispatch(player, words, 1);
            }
        } else if (!words[0].isEmpty()) {
            System.out.println("Unknown line: join NAME, quit NAME, op NAME, NAME /command, /command or stop");
        }
    }

    // one tick: runs the delayed tasks that are due
    public void tick() {
        this.currentTick++;
        List<Runnable> due = new ArrayList<>();
        this.tasks.removeIf(task -> task.getKey() <= this.currentTick && due.add(task.getValue()));
        due.forEach(Runnable::run);
    }

    private void join(String name) {
        EntityPlayer entity = new EntityPlayer(this.world.getHandle(), name);
        // each player stands at a place of its own
        entity.setPosition(0.5 + entity.getId(), 64, 0.5);
        CraftPlayer player = new CraftPlayer(this, entity);
        this.players.put(name.toLowerCase(), player);
        System.out.println(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
    }

    private CraftPlayer online(String name) {
        CraftPlayer player = getPlayer(name);
        if (player == null) {
            System.out.println(name + " is not online");
        }
        return player;
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        PluginCommand command = this.commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }

    public CraftWorld getWorld() {
        return world;
    }

    public boolean isOp(String name) {
        return this.ops.contains(name.toLowerCase());
    }

    @Override
    public CraftPlayer getPlayer(String name) {
        // Exact names only, ignoring case; CraftBukkit's getPlayer also falls back to the closest
        // name prefix.
        return this.players.get(name.toLowerCase());
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers() {
        return this.players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return this.commands.get(name.toLowerCase());
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored; Bukkit ties each listener to its plugin.
        this.listeners.add(listener);
    }

    // calls each registered @EventHandler method whose parameter takes the event
    @Override
    public void callEvent(Event event) {
        // Handlers are found anew on each call and matched with isInstance, in registration order,
        // so one taking a parent class gets every subclass event. Bukkit builds handler lists at
        // registration and orders them by priority.
        for (Listener listener : this.listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A handler's exception propagates from here to the caller; Bukkit logs it
                        // and goes on to the next handler.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        this.tasks.add(new SimpleEntry<>(this.currentTick + delay, task));
        return ++this.taskCount;
    }

    // the console: ticks 20 times a second and runs each line typed, on this one server thread
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        server.loadPlugin();
        System.out.println("Done. Type join NAME, quit NAME, op NAME, NAME /command, /command or stop");
        while (server.running) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line; server.running && (line = lines.poll()) != null; ) {
                try {
                    server.run(line);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
    }
}
