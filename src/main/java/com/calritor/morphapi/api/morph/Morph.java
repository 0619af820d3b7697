/*
 * Builds a server-side entity of the chosen mob type by reflection and disguises one player as it.
 * It does this by sending every other online player a destroy packet for the player's entity id,
 * followed by a living-entity spawn packet built from the reflected entity. The instance keeps
 * that entity (thisObject) and its RefClass between calls, so setMorph must run before
 * setCustomName, setCustomNameVisible, setMorphVisibleTo or setMorphToAll can use them.
 * removeMorph reverses the disguise by sending a destroy packet followed by a named-player spawn
 * packet for the real player.
 */
package com.calritor.morphapi.api.morph;

import static com.calritor.morphapi.util.ReflectionUtil.getRefClass;

import com.calritor.morphapi.util.ReflectionUtil.RefClass;
import com.calritor.morphapi.util.ReflectionUtil.RefConstructor;
import com.calritor.morphapi.util.ReflectionUtil.RefField;
import com.calritor.morphapi.util.ReflectionUtil.RefMethod;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Morph {

    /**
     * Set to null by removeMorph; a null type makes setMorph skip positioning.
     */
    private MorphType morphType;
    private Player player;

    /**
     * RefClass of the runtime entity class; null until setMorph has run once.
     */
    private RefClass entity;
    private Class<?> entityClass;
    /**
     * The reflected server entity that the spawn packets are built from; it is replaced on each
     * setMorph.
     */
    private Object thisObject;

    public Morph(MorphType morphType, Player player) {
        this.morphType = morphType;
        this.player = player;
    }

    public void changeMorph(MorphType morphType) {
        // Restores the player's own appearance to viewers first, then builds a fresh entity of the
        // new type at the player's current location.
        removeMorph();

        this.morphType = morphType;
        setMorph(player.getLocation());
    }

    public void setCustomName(String name) {
        RefMethod method = entity.getMethod("setCustomName", String.class);
        method.of(thisObject).call(name);
        // The spawn packet is built from thisObject, so viewers only see the new name once the
        // packets are resent.
        setMorphToAll();
    }

    public void setCustomNameVisible(boolean isVisible) {
        RefMethod method = entity.getMethod("setCustomNameVisible", boolean.class);
        method.of(thisObject).call(isVisible);
        setMorphToAll();
    }

    public void setMorph(Location location) {
        // Picks the constant equal to morphType; getEntity creates the new entity and stores it in
        // thisObject as a side effect.
        for (MorphType mt : MorphType.values()) {
            if (this.morphType == mt) {
                entity = getEntity(mt.getClassName(), player);
            }
        }

        if (this.morphType != null) {
            RefMethod methodSetPosition = entity.getMethod("setPosition", double.class, double.class, double.class);
            // Method d receives the player's entity id before any packets are built.
            RefMethod methodSetEntityId = entity.getMethod("d", int.class);

            methodSetPosition.of(thisObject).call(location.getX(), location.getY(), location.getZ());
            methodSetEntityId.of(thisObject).call(player.getEntityId());

            RefField fieldLocX = entity.getField("locX");
            fieldLocX.of(thisObject).set(location.getX());

            RefField fieldLocY = entity.getField("locY");
            fieldLocY.of(thisObject).set(location.getY());

            RefField fieldLocZ = entity.getField("locZ");
            fieldLocZ.of(thisObject).set(location.getZ());

            // Yaw and pitch are set only through these fields, since setPosition takes no angles.
            RefField fieldYaw = entity.getField("yaw");
            fieldYaw.of(thisObject).set(location.getYaw());

            RefField fieldPitch = entity.getField("pitch");
            fieldPitch.of(thisObject).set(location.getPitch());
        }

        setMorphToAll();
    }

    public void removeMorph() {
        // The type is cleared before sending, so getMorphType() reports null while the previous
        // entity stays in thisObject.
        morphType = null;

        RefClass packetDestroyClass = getRefClass("{nms}.PacketPlayOutEntityDestroy");
        RefClass packetSpawnClass = getRefClass("{nms}.PacketPlayOutNamedEntitySpawn");

        RefConstructor packetSpawnConstructor = packetSpawnClass
                .getConstructor(getRefClass("{nms}.EntityHuman"));
        RefConstructor packetDestroyConstructor = packetDestroyClass.getConstructor(int[].class);

        // The destroy packet drops the disguise by the player's entity id; the named-entity spawn
        // packet then recreates the real player from its server handle.
        Object packetEntityDestroy = packetDestroyConstructor.create(new int[] {player.getEntityId()});
        Object packetNamedEntitySpawn = packetSpawnConstructor.create(getRefClass("{cb}.entity.CraftPlayer")
                .getMethod("getHandle").of(getPlayer()).call());

        RefClass classCraftPlayer = getRefClass("{cb}.entity.CraftPlayer");
        RefMethod methodGetHandle = classCraftPlayer.getMethod("getHandle");

        RefClass classEntityPlayer = getRefClass("{nms}.EntityPlayer");
        RefField fieldPlayerConnection = classEntityPlayer.getField("playerConnection");

        RefClass classPlayerConnection = getRefClass("{nms}.PlayerConnection");
        RefMethod methodSendPacket = classPlayerConnection.findMethodByName("sendPacket");

        // The loop variable shadows the field, so getPlayer() refers to the morphed player. That
        // player is skipped because the disguise packets are never sent to it either.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player != getPlayer()) {
                Object handle = methodGetHandle.of(player).call();
                Object connection = fieldPlayerConnection.of(handle).get();

                methodSendPacket.of(connection).call(packetEntityDestroy);
                methodSendPacket.of(connection).call(packetNamedEntitySpawn);
            }
        }
    }

    /**
     * Sends the current disguise to one viewer and does nothing when the viewer is the morphed
     * player itself; it needs thisObject from an earlier setMorph.
     */
    public void setMorphVisibleTo(Player player) {
        RefClass packetDestroyClass = getRefClass("{nms}.PacketPlayOutEntityDestroy");
        RefClass packetSpawnClass = getRefClass("{nms}.PacketPlayOutSpawnEntityLiving");

        RefConstructor packetSpawnConstructor = packetSpawnClass
                .getConstructor(getRefClass("{nms}.EntityLiving"));
        RefConstructor packetDestroyConstructor = packetDestroyClass.getConstructor(int[].class);

        Object packetEntityDestroy = packetDestroyConstructor.create(new int[] {this.player.getEntityId()});
        Object packetSpawnEntityLiving = packetSpawnConstructor.create(thisObject);

        RefClass classCraftPlayer = getRefClass("{cb}.entity.CraftPlayer");
        RefMethod methodGetHandle = classCraftPlayer.getMethod("getHandle");

        RefClass classEntityPlayer = getRefClass("{nms}.EntityPlayer");
        RefField fieldPlayerConnection = classEntityPlayer.getField("playerConnection");

        RefClass classPlayerConnection = getRefClass("{nms}.PlayerConnection");
        RefMethod methodSendPacket = classPlayerConnection.findMethodByName("sendPacket");

        if (this.player != player) {
            Object handle = methodGetHandle.of(player).call();
            Object connection = fieldPlayerConnection.of(handle).get();

            // The destroy packet comes before the spawn packet, so the viewer drops the player's
            // entity before the disguise entity is spawned.
            methodSendPacket.of(connection).call(packetEntityDestroy);
            methodSendPacket.of(connection).call(packetSpawnEntityLiving);
        }
    }

    /**
     * Sends the same packets as setMorphVisibleTo to every online player except the morphed one;
     * it is called after each change to the disguise entity to refresh viewers.
     */
    public void setMorphToAll() {
        RefClass packetDestroyClass = getRefClass("{nms}.PacketPlayOutEntityDestroy");
        RefClass packetSpawnClass = getRefClass("{nms}.PacketPlayOutSpawnEntityLiving");

        RefConstructor packetSpawnConstructor = packetSpawnClass
                .getConstructor(getRefClass("{nms}.EntityLiving"));
        RefConstructor packetDestroyConstructor = packetDestroyClass.getConstructor(int[].class);

        Object packetEntityDestroy = packetDestroyConstructor.create(new int[] {player.getEntityId()});
        Object packetSpawnEntityLiving = packetSpawnConstructor.create(thisObject);

        RefClass classCraftPlayer = getRefClass("{cb}.entity.CraftPlayer");
        RefMethod methodGetHandle = classCraftPlayer.getMethod("getHandle");

        RefClass classEntityPlayer = getRefClass("{nms}.EntityPlayer");
        RefField fieldPlayerConnection = classEntityPlayer.getField("playerConnection");

        RefClass classPlayerConnection = getRefClass("{nms}.PlayerConnection");
        RefMethod methodSendPacket = classPlayerConnection.findMethodByName("sendPacket");

        for (Player all : Bukkit.getOnlinePlayers()) {
            if (all != player) {
                Object handle = methodGetHandle.of(all).call();
                Object connection = fieldPlayerConnection.of(handle).get();

                methodSendPacket.of(connection).call(packetEntityDestroy);
                methodSendPacket.of(connection).call(packetSpawnEntityLiving);
            }
        }
    }

    /**
     * Instantiates the named mob class through its World constructor, using the player's world
     * handle, and stores the instance in thisObject. The returned RefClass wraps the instance's
     * runtime class, so later getMethod and getField lookups resolve against that class rather
     * than the base name.
     */
    private RefClass getEntity(String entity, Player player) {
        RefClass ent = getRefClass("{nms}." + entity);
        RefConstructor entConstructor = ent.getConstructor(getRefClass("{nms}.World"));

        RefClass classCraftWorld = getRefClass("{cb}.CraftWorld");
        RefMethod methodGetHandle = classCraftWorld.getMethod("getHandle");

        Object handle = methodGetHandle.of(player.getWorld()).call();

        Object fin = entConstructor.create(handle);
        this.thisObject = fin;
        this.entityClass = fin.getClass();
        return getRefClass(this.entityClass);
    }

    public Player getPlayer() {
        return player;
    }

    public MorphType getMorphType() {
        return morphType;
    }
}
