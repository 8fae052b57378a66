/*
 * Handles two player actions on a construct and one on its packed item, all carried out on the
 * server. Shift-clicking a construct with the main hand saves the whole entity into a new embryo's
 * custom data under one key and removes the construct. Clicking it with an empty main hand opens
 * its menu. Right-clicking an embryo that carries that key loads a new construct from the stored
 * data and places it in front of the player.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.HumanConstructEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import java.util.UUID;

/**
 * Shift-interact with a construct re-packs it into an embryo, an empty-hand
 * interact opens its menu; deploying the embryo re-creates the construct
 * from its save.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreConstructOpen {

    private static final String DATA = "construct_data";

    private MacabreConstructOpen() {
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // The event fires once per hand and on both sides, and only the server's main-hand call
        // continues, so one click acts once.
        if (event.getLevel().isClientSide()
                || event.getHand() != InteractionHand.MAIN_HAND)
            return;
        if (!(event.getTarget() instanceof HumanConstructEntity construct)
                || !(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.isShiftKeyDown()) {
            // re-pack: full save into the embryo's custom data
            ItemStack embryo = new ItemStack(MacabreModItems.CONSTRUCT_EMBRYO.get());
            TagValueOutput output =
                    TagValueOutput
                            .createWithContext(ProblemReporter.DISCARDING,
                                    construct.registryAccess());
            // saveWithoutId leaves out the entity type id, which onDeploy does not need because it
            // always creates a human construct.
            construct.saveWithoutId(output);
            CompoundTag data = output.buildResult();
            CustomData.update(
                    DataComponents.CUSTOM_DATA,
                    embryo, t -> t.put(DATA, data));
            construct.discard();
            // When the inventory has no room, the embryo is dropped at the player instead of being
            // lost.
            if (!sp.addItem(embryo))
                sp.drop(embryo, false, Prediction.SERVER_ONLY);
            // Cancelling with SUCCESS stops any further handling of this interaction.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        } else if (!event.getItemStack().isEmpty()) {
            // only an empty hand opens the menu
        } else {
            MacabreConstruct.open(sp, construct);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * Right-clicking a packed embryo puts one recreated construct down in
     * front of the player and uses up the embryo.
     */
    @SubscribeEvent
    public static void onDeploy(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        // the item's custom data, holding the packed construct if any
        CompoundTag tag = stack.getOrDefault(
                DataComponents.CUSTOM_DATA,
                CustomData.EMPTY).copyTag();
        if (stack.getItem() != MacabreModItems.CONSTRUCT_EMBRYO.get()
                || !tag.contains(DATA)) return;
        // Cancelling before the side check makes the client treat the click as handled too, while
        // only the server builds the entity.
        event.setCanceled(true);
        if (event.getLevel().isClientSide()
                || !(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel level = sp.level();
        HumanConstructEntity c = MacabreModEntities.HUMAN_CONSTRUCT
                .get().create(level, EntitySpawnReason.MOB_SUMMONED);
        // create can return null, in which case nothing is spawned and the embryo is kept.
        if (c == null) return;
        c.load(TagValueInput.create(
                ProblemReporter.DISCARDING,
                c.registryAccess(), tag.getCompoundOrEmpty(DATA)));
        // a fresh uuid instead of the one restored from the save
        c.setUUID(UUID.randomUUID());
        // Zeroing the vertical part of the look vector places the construct 1.5 times the
        // horizontal look ahead: a look of 0.6, -0.8, 0 gives an offset of 0.9, 0, 0.
        Vec3 pos = sp.position()
                .add(sp.getLookAngle().multiply(1.5, 0, 1.5));
        // The construct stands at the player's foot height, faces the player's yaw and gets a
        // pitch of zero.
        c.snapTo(pos.x, sp.getY(), pos.z, sp.getYRot(), 0);
        level.addFreshEntity(c);
        // Each deployment uses up one embryo from the held stack.
        stack.shrink(1);
    }
}
