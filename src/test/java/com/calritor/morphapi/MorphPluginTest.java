/*
 * Drives the morph plugin end to end on the stub server: each test builds a fresh CraftServer,
 * loads the plugin from plugin.yml, ops Alice and joins Alice, Bob and Carol, then types commands
 * or calls MorphAPI. Results are read from each player's recorded chat messages and packets, and
 * from the PlayerEvents a catch-all listener collects in order. A morph reaches other players as a
 * destroy of the player's entity id followed by a spawn of the mob type with that same id.
 * Removing it spawns the player entity again under that id. Dave joins mid-test to show what a
 * late joiner is sent as the server ticks.
 */
package com.calritor.morphapi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calritor.morphapi.api.MorphAPI;
import com.calritor.morphapi.api.morph.MorphType;
import com.calritor.morphapi.event.morph.ChangeMorphEvent;
import com.calritor.morphapi.event.morph.RenameMorphEvent;
import com.calritor.morphapi.event.player.PlayerRemoveMorphEvent;
import com.calritor.morphapi.event.player.PlayerSetMorphEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.EntityCow;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.EntityZombie;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.SpawnPacket;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class MorphPluginTest {

    private CraftServer server;
    private CraftPlayer alice;
    private CraftPlayer bob;
    private CraftPlayer carol;
    private MorphAPI api;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<PlayerEvent> events = new ArrayList<>();

    @BeforeEach
    void startServer() throws ReflectiveOperationException {
        this.server = new CraftServer();
        this.server.loadPlugin();
        // Only Alice is op, so under the stub's op-only permission check only her commands may
        // pass.
        run("op Alice", "join Alice", "join Bob", "join Carol");
        this.alice = this.server.getPlayer("Alice");
        this.bob = this.server.getPlayer("Bob");
        this.carol = this.server.getPlayer("Carol");
        this.api = MorphPlugin.getInstance().getMorphAPI();
        // Registered after the setup joins, so those three join events are not in events. The
        // PlayerEvent parameter catches every player event, the plugin's morph events included,
        // through the stub's isInstance matching.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PlayerEvent event) {
                events.add(event);
            }
        }, MorphPlugin.getInstance());
    }

    private void run(String... lines) {
        for (String line : lines) {
            this.server.run(line);
        }
    }

    /**
     * An empty list makes get(-1) throw, which fails the test.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private void assertAliceRead(String text) {
        assertEquals("§7[§cMorphAPI§7] " + text, last(this.alice.messages));
    }

    // the player's last two packets: a destroy of the id, then a spawn of the type with that id
    private SpawnPacket assertRespawned(CraftPlayer player, Class<?> type, CraftPlayer target) {
        List<Object> packets = packets(player);
        assertArrayEquals(new int[] {target.getEntityId()}, ((PacketPlayOutEntityDestroy) packets.get(packets.size() - 2)).ids);
        SpawnPacket spawn = (SpawnPacket) last(packets);
        assertEquals(type, spawn.type);
        assertEquals(target.getEntityId(), spawn.id);
        return spawn;
    }

    private static List<Object> packets(CraftPlayer player) {
        return player.getHandle().playerConnection.packets;
    }

    /**
     * Each stub tick runs the tasks that have come due, so the count decides which delayed work
     * from the join has run before Dave is returned.
     */
    private CraftPlayer joinDave(int ticks) {
        run("join Dave");
        for (int i = 0; i < ticks; i++) {
            this.server.tick();
        }
        return this.server.getPlayer("Dave");
    }

    @Test
    void stopDisablesThePlugin() {
        assertNotNull(MorphPlugin.getInstance());
        run("stop");
        assertNull(MorphPlugin.getInstance());
    }

    @Nested
    class Command {

        @Test
        void setShowsTheMobToTheOthersAndNamesIt() {
            run("Alice /morph set Bob zombie");
            SpawnPacket spawn = assertRespawned(carol, EntityZombie.class, bob);
            assertArrayEquals(new double[] {bob.getLocation().getX(), bob.getLocation().getY(), bob.getLocation().getZ()},
                    new double[] {spawn.x, spawn.y, spawn.z});
            // Bob himself is sent nothing; only the others see the mob.
            assertTrue(packets(bob).isEmpty());
            assertAliceRead("Successfully morphed player §eBob§7.");
            // Dave joins later and, five ticks on, sees the zombie named §eBob. SpawnPacket keeps
            // a name only when it is set visible.
            assertEquals("§eBob", assertRespawned(joinDave(5), EntityZombie.class, bob).customName);
        }

        @Test
        void setMistakes() {
            run("Alice /morph");
            assertAliceRead("Wrong usage. Use: /morph set/remove.");
            run("Alice /morph set Bob");
            assertAliceRead("Wrong usage. Use: /morph set <player> <type>.");
            run("Alice /morph set Zed zombie");
            assertAliceRead("This player is not online.");
            run("Alice /morph set Bob dragon");
            assertAliceRead("This MorphType is not active.");
            // Bob is not op and the console's stub check always passes, yet neither morphs Carol,
            // and Bob gets no reply.
            run("Bob /morph set Carol cow", "/morph set Carol cow");
            assertTrue(bob.messages.isEmpty());
            assertFalse(api.isMorphed(carol));
        }

        @Test
        void removeShowsThePlayerAgain() {
            run("Alice /morph set Bob zombie", "Alice /morph remove Bob");
            assertRespawned(carol, EntityPlayer.class, bob);
            assertAliceRead("You successfully removed the morph from §eBob§7.");
            assertFalse(api.isMorphed(bob));
        }

        @Test
        void removeMistakes() {
            run("Alice /morph remove");
            assertAliceRead("Wrong usage. Use: /morph remove <player>.");
            run("Alice /morph remove Zed");
            assertAliceRead("This player is not online.");
            run("Alice /morph remove Bob");
            assertAliceRead("This player is not morphed.");
        }
    }

    @Nested
    class JoinAndQuit {

        @Test
        void joinerGetsTheMorphsAfterFiveTicks() {
            run("Alice /morph set Bob zombie");
            CraftPlayer dave = joinDave(4);
            // With the stub's tick counting, a task scheduled at the join with delay d runs on the
            // d-th tick after it. Dave has nothing after four ticks and gets the morph on the
            // fifth.
            assertTrue(packets(dave).isEmpty());
            server.tick();
            assertRespawned(dave, EntityZombie.class, bob);
        }

        @Test
        void quitRemovesTheMorph() {
            // The stub fires the quit event before dropping Bob from its player map, and Carol is
            // sent Bob as a player again.
            run("Alice /morph set Bob zombie", "quit Bob");
            assertRespawned(carol, EntityPlayer.class, bob);
            assertFalse(api.isMorphed(bob));
        }
    }

    @Nested
    class Api {

        @Test
        void setAndRemoveFireEventsWithTheMorph() {
            api.setMorph(MorphType.ZOMBIE, bob);
            assertTrue(api.isMorphed(bob));
            // Checked by identity: the event carries the same morph object the API keeps.
            assertSame(api.getMorph(bob), ((PlayerSetMorphEvent) last(events)).getMorph());
            api.removeMorph(bob);
            assertFalse(api.isMorphed(bob));
            assertEquals(bob, ((PlayerRemoveMorphEvent) last(events)).getMorph().getPlayer());
        }

        @Test
        void changeMorphShowsTheNewType() {
            api.setMorph(MorphType.ZOMBIE, bob);
            api.changeMorph(bob, MorphType.COW);
            assertRespawned(carol, EntityCow.class, bob);
            assertEquals(MorphType.COW, api.getMorph(bob).getMorphType());
            assertEquals(MorphType.COW, ((ChangeMorphEvent) last(events)).getMorphType());
        }

        @Test
        void renameMorphShowsTheNameAndFiresTheEvent() {
            api.setMorph(MorphType.ZOMBIE, bob);
            api.renameMorph(bob, "Zed");
            // Renaming respawns the mob with the new name visible.
            assertEquals("Zed", assertRespawned(carol, EntityZombie.class, bob).customName);
            assertEquals("Zed", ((RenameMorphEvent) last(events)).getName());
        }

        @Test
        void isMorphAggressive() {
            api.setMorph(MorphType.ZOMBIE, bob);
            api.setMorph(MorphType.COW, carol);
            assertTrue(api.isMorphAggressive(bob));
            assertFalse(api.isMorphAggressive(carol));
            // An unmorphed player gives false rather than an exception.
            assertFalse(api.isMorphAggressive(alice));
        }

        @Test
        void showAndClearMorphs() {
            api.setMorph(MorphType.ZOMBIE, bob);
            api.setMorph(MorphType.COW, carol);
            // Clearing Bob's packets leaves only what setMorphsVisibleTo sends: a destroy and a
            // spawn for Carol's cow, and nothing for his own morph.
            packets(bob).clear();
            api.setMorphsVisibleTo(bob);
            assertEquals(2, packets(bob).size());
            assertRespawned(bob, EntityCow.class, carol);
            api.clearMorphs();
            // After clearMorphs Alice sees Carol as a player again, and both morphs are gone.
            assertRespawned(alice, EntityPlayer.class, carol);
            assertFalse(api.isMorphed(bob) || api.isMorphed(carol));
        }
    }
}
