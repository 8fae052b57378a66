package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.ChainAnchorEntity;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Grafted Chain — a leash with a 16-block limit between anchors. Right-click a block to anchor (then
 * click a second block to string an anchor-to-anchor chain), or right-click a mob to chain it to you;
 * right-click a block to hitch it there. Sneak-right-click a chained mob to free it. This class registers
 * the entity + item and the block placement logic; mob handling is in {@link MacabreChainsEvents}.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreChains {

    private MacabreChains() {
    }

    /**
     * Assigned in RegisterEvent and null before it, as is CHAIN_ITEM.
     */
    public static EntityType<ChainAnchorEntity> CHAIN_ANCHOR;
    public static Item CHAIN_ITEM;

    private static Identifier id(final String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(final RegisterEvent event) {
        event.register(Registries.ENTITY_TYPE, h -> {
            CHAIN_ANCHOR = EntityType.Builder.<ChainAnchorEntity>of(ChainAnchorEntity::new, MobCategory.MISC)
                    .sized(0.25f, 0.25f)
                    .clientTrackingRange(10)
                    .updateInterval(3)
                    .build(ResourceKey.create(
                            Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "chain_anchor")));
            h.register(id("chain_anchor"), CHAIN_ANCHOR);
        });
        event.register(Registries.ITEM, h -> {
            CHAIN_ITEM = new ChainItem(MacabreCompat.item("grafted_chain"));
            h.register(id("grafted_chain"), CHAIN_ITEM);
        });
    }

    /** The anchors currently held by {@code player}. */
    static List<ChainAnchorEntity> heldBy(final Player player) {
        // This returns anchors within 12 blocks whose holder equals the player's entity id. A held
        // anchor farther away is not returned.
        return player.level()
                .getEntitiesOfClass(
                        ChainAnchorEntity.class, player.getBoundingBox().inflate(12.0),
                        a -> a.getHolder() == player.getId());
    }

    /** The anchor currently binding {@code mob}, if any. */
    static ChainAnchorEntity anchorFor(final Level level, final net.minecraft.world.entity.Entity mob) {
        // Only anchors within 9 blocks of the mob are searched, so a mob farther from its anchor
        // counts as unchained. If several match, the first is returned.
        return level.getEntitiesOfClass(
                        ChainAnchorEntity.class, mob.getBoundingBox().inflate(9.0),
                        a -> a.getPartner() == mob.getId())
                .stream().findFirst().orElse(null);
    }

    /**
     * The chain item itself: anchoring to blocks, stringing two anchors together, hitching held chains
     * and removal by sneak-right-click. Mob leading/freeing is in {@link MacabreChainsEvents}.
     */
    public static class ChainItem extends Item {

        private static final String PENDING = "macabreChainPending";
        private static final double MAX_LENGTH = 16.0;

        public ChainItem(final Item.Properties props) {
            super(props);
        }

        @Override
        public InteractionResult useOn(final UseOnContext ctx) {
            final Level lvl = ctx.getLevel();
            final Player player = ctx.getPlayer();
            // All work is done on the server; the client answers SUCCESS without changing
            // anything.
            if (lvl.isClientSide() || player == null) {
                return InteractionResult.SUCCESS;
            }
            final Vec3 at = ctx.getClickLocation();

            // Sneak-click near an anchor to cut its chain.
            if (player.isShiftKeyDown()) {
                // The search covers a cube reaching 2 blocks along each axis from the click and
                // picks the anchor closest to it.
                final ChainAnchorEntity near = nearestAnchor(lvl, at, 2.0);
                if (near != null) {
                    near.breakChain(true);
                    player.sendOverlayMessage(Component.literal("§5Chain removed."));
                    return InteractionResult.CONSUME;
                }
                // PASS when no anchor is near, so the sneak-click falls through to normal block
                // use.
                return InteractionResult.PASS;
            }

            // A held anchor (you have a chained mob) hitches to this block.
            final List<ChainAnchorEntity> held = heldBy(player);
            // Every held anchor moves to the clicked point and its holder is cleared with -1. No
            // item is spent.
            if (!held.isEmpty()) {
                for (final ChainAnchorEntity a : held) {
                    a.setHolder(-1);
                    a.setPos(at.x, at.y, at.z);
                    a.setAttach(ctx.getClickedPos());
                }
                player.sendOverlayMessage(Component.literal("§5Hitched."));
                return InteractionResult.CONSUME;
            }

            // Otherwise anchor here; a second click strings anchor-to-anchor (≤16).
            final ChainAnchorEntity anchor = new ChainAnchorEntity(MacabreChains.CHAIN_ANCHOR, lvl);
            // The anchor is spawned before the length check and discarded again if the distance is
            // too great.
            anchor.setPos(at.x, at.y, at.z);
            anchor.setAttach(ctx.getClickedPos());
            lvl.addFreshEntity(anchor);

            // The pending anchor id is stored offset by one so that 0 means "none".
            final int pending = player.getPersistentData().getIntOr(PENDING, 0) - 1;
            // A stale id that no longer resolves to an anchor gives null, and this anchor becomes
            // the new pending one.
            final ChainAnchorEntity first =
                    pending >= 0 && lvl.getEntity(pending) instanceof ChainAnchorEntity a ? a : null;
            // Exactly 16 blocks is still allowed. After a rejection the pending id is kept, so the
            // first anchor can still be paired.
            if (first != null && first != anchor && first.distanceTo(anchor) > MAX_LENGTH) {
                anchor.discard();
                player.sendOverlayMessage(Component.literal("§7Too far — a chain reaches 16 blocks."));
                return InteractionResult.CONSUME;
            }
            if (first != null && first != anchor) {
                // The two anchors point at each other by entity id.
                first.setPartner(anchor.getId());
                anchor.setPartner(first.getId());
                player.getPersistentData().remove(PENDING);
                // One chain is spent per strung pair, only on the second click and never in
                // creative.
                if (!player.getAbilities().instabuild) {
                    ctx.getItemInHand().shrink(1);
                }
                player.sendOverlayMessage(Component.literal("§5Chain strung."));
            } else {
                // The id is stored plus one; for example, anchor id 0 is saved as 1.
                player.getPersistentData().putInt(PENDING, anchor.getId() + 1);
                player.sendOverlayMessage(
                        Component.literal("§5Chain anchored — click another block, lead a creature, or sneak-click to remove."));
            }
            return InteractionResult.CONSUME;
        }
    }

    private static ChainAnchorEntity nearestAnchor(final Level level, final Vec3 at, final double r) {
        return level.getEntitiesOfClass(
                        ChainAnchorEntity.class,
                        new net.minecraft.world.phys.AABB(
                                at.subtract(r, r, r), at.add(r, r, r)))
                .stream()
                .min(java.util.Comparator.comparingDouble(a -> a.distanceToSqr(at.x, at.y, at.z)))
                .orElse(null);
    }
}
