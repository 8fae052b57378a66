/*
 * Handles networking for the Macabre Eye storage. Two client-to-server payloads are registered,
 * one to open the storage menu and one to use the item in a given slot, and both handlers run on
 * the server thread only after the "ach_1" advancement is done. Using a slot places the stored
 * stack in the main hand, performs a normal item use, then restores the held item and saves the
 * changed stack back to storage. On a death clone the stored items are copied to the new player.
 */
package com.gallatix.macabrefix.eye;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabrefix.MarrowWingsFlight;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Macabre Eye networking: open request + server-authoritative item use. */
@EventBusSubscriber(modid = "macabre")
public final class MacabreEyeNet {
    private MacabreEyeNet() {}

    public static void registerPayloads(PayloadRegistrar r) {
        r.playToServer(OpenMsg.TYPE, OpenMsg.CODEC, MacabreEyeNet::handleOpen);
        r.playToServer(UseSlotMsg.TYPE, UseSlotMsg.CODEC, MacabreEyeNet::handleUse);
    }

    // ---- client -> server requests ----
    public static void sendOpen() {
        ClientPacketDistributor.sendToServer(new OpenMsg());
    }

    public static void sendUse(int slot) {
        // Slots 0 to 8 fit in a byte; the server rejects any value outside the storage range.
        ClientPacketDistributor.sendToServer(new UseSlotMsg((byte) slot));
    }

    // carry the stored items over to the respawned player
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only clones caused by death copy the storage.
        if (!event.isWasDeath()) return;
        MacabreEyeInv.copy(event.getOriginal(), event.getEntity());
    }

    public record OpenMsg() implements CustomPacketPayload {
        public static final Type<OpenMsg> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "eye_open"));
        /**
         * The payload carries no fields, so it encodes to no bytes.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenMsg> CODEC = StreamCodec.unit(new OpenMsg());

        @Override public Type<OpenMsg> type() { return TYPE; }
    }

    public record UseSlotMsg(byte slot) implements CustomPacketPayload {
        public static final Type<UseSlotMsg> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "eye_use"));
        public static final StreamCodec<RegistryFriendlyByteBuf, UseSlotMsg> CODEC = StreamCodec.composite(
                ByteBufCodecs.BYTE, UseSlotMsg::slot, UseSlotMsg::new);

        @Override public Type<UseSlotMsg> type() { return TYPE; }
    }

    private static boolean unlocked(ServerPlayer player) {
        // A server that lacks this advancement leaves the feature locked.
        AdvancementHolder adv = player.level().getServer().getAdvancements()
                .get(Identifier.fromNamespaceAndPath("macabre", "ach_1"));
        return adv != null && player.getAdvancements().getOrStartProgress(adv).isDone();
    }

    private static void handleOpen(OpenMsg msg, IPayloadContext ctx) {
        // Payloads arrive off the main thread, so the player and world are touched only inside
        // enqueueWork.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            if (!unlocked(sp)) {
                sp.sendOverlayMessage(Component.literal("§4The Pit has not yet opened its eye to you.."));
                return;
            }
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new MacabreEyeMenu(id, inv),
                    Component.translatable("container.macabre.eye_inv")));
        });
    }

    private static void handleUse(UseSlotMsg msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            int slot = msg.slot();
            // The client can send any byte, so both the range and the unlock are checked again on
            // the server.
            if (slot < 0 || slot >= MacabreEyeInv.SIZE || !unlocked(sp)) return;
            SimpleContainer inv = MacabreEyeInv.load(sp);
            ItemStack stack = inv.getItem(slot);
            if (stack.isEmpty()) return;

            // Marrow Wings activate flight straight from the storage.
            if (stack.is(MacabreModItems.MARROW_WINGS.get())) {
                // The stack is written back and saved so that any change made by activateFromPouch
                // is kept.
                MarrowWingsFlight.activateFromPouch(sp, stack);
                inv.setItem(slot, stack);
                MacabreEyeInv.save(sp, inv);
                return;
            }

            // The player's real main-hand item, put back once the use is finished.
            ItemStack held = sp.getMainHandItem();
            sp.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // Recorded so that a use which caused no wear can be detected afterwards.
            int dmgBefore = stack.getDamageValue();
            try {
                // use the stored item as if it were held in the main hand
                sp.gameMode.useItem(sp, sp.level(), sp.getMainHandItem(), InteractionHand.MAIN_HAND);
                sp.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
            } finally {
                ItemStack after = sp.getMainHandItem();
                // A use that did not wear a damageable item still costs one point: damage 5 before
                // and 5 after becomes 6.
                if (after.isDamageableItem() && after.getDamageValue() == dmgBefore) {
                    after.hurtAndBreak(1, sp.level(), sp, item -> {}); // at least one point of wear per use
                }
                // In the finally block, ongoing use is stopped, the real held item is put back and
                // the slot is saved even if the use threw, so the stored item is neither lost nor
                // copied.
                sp.stopUsingItem();
                sp.setItemInHand(InteractionHand.MAIN_HAND, held);
                inv.setItem(slot, after);
                MacabreEyeInv.save(sp, inv);
            }
        });
    }
}
