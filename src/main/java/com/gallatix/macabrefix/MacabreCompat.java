package com.gallatix.macabrefix;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Shared API helpers for the mod. */
public final class MacabreCompat {

    private MacabreCompat() {
    }

    /** Item properties carrying the {@code macabre} item id. */
    public static Item.Properties item(String path) {
        // Every id lands in the macabre namespace, and the path must be a valid identifier path or
        // creation throws.
        return new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM,
                        Identifier.fromNamespaceAndPath("macabre", path)));
    }

    /** Block item carrying its block's {@code block.macabre.X} name. */
    public static Item.Properties blockItem(String path) {
        return item(path).useBlockDescriptionPrefix();
    }

    /** Block properties carrying the {@code macabre} block id. */
    public static BlockBehaviour.Properties block(String path) {
        return BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK,
                        Identifier.fromNamespaceAndPath("macabre", path)));
    }

    /** A sound sent only to this player, played at their position. */
    public static void notifySound(Player player, SoundEvent sound,
                                   SoundSource source, float volume,
                                   float pitch) {
        if (player instanceof ServerPlayer sp) {
            // The packet goes over this player's own connection, so nobody else hears it. On the
            // client, where the player is not a ServerPlayer, nothing plays. The random long is
            // the sound's seed.
            sp.connection.send(new ClientboundSoundPacket(
                    BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source,
                    sp.getX(), sp.getY(), sp.getZ(), volume, pitch,
                    sp.getRandom().nextLong()));
        }
    }

    /** The equipped armor, feet → head. */
    public static List<ItemStack> armor(LivingEntity entity) {
        return List.of(
                entity.getItemBySlot(EquipmentSlot.FEET),
                entity.getItemBySlot(EquipmentSlot.LEGS),
                entity.getItemBySlot(EquipmentSlot.CHEST),
                entity.getItemBySlot(EquipmentSlot.HEAD));
    }

    /** Forces full alpha onto a text color whose top bits are clear. */
    public static int textColor(int argb) {
        // Tests the top six bits, not just the alpha byte: 0x00FF0000 and 0x03FF0000 both become
        // 0xFFFF0000, while 0x04FF0000 is returned unchanged.
        return (argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb;
    }

    /**
     * An int-array NBT tag holding the UUID's four 32-bit limbs
     * ({@code UUIDUtil.uuidToIntArray} / {@code uuidFromIntArray}).
     */
    public static Tag uuidTag(UUID uuid) {
        return new IntArrayTag(
                UUIDUtil.uuidToIntArray(uuid));
    }

    /**
     * The tag must be an IntArrayTag, as written by uuidTag; any other tag type fails the cast
     * with a ClassCastException.
     */
    public static UUID uuidFromTag(Tag tag) {
        return UUIDUtil.uuidFromIntArray(
                ((IntArrayTag) tag).getAsIntArray());
    }

}
