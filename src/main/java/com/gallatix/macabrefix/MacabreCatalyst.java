/*
 * Registers the Grafted Catalyst as a block, its block item, a menu type and a block entity type,
 * all under the same macabre id, and defines the block itself. Each registration callback stores
 * its object in a static field. The item and the block entity type read GRAFTED_CATALYST, so they
 * rely on the block callback having run first. Using the block without an item opens a
 * GraftedCatalystMenu on the server, titled with the standard enchanting container key.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.CatalystBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The Grafted Catalyst: an invisible enchanting block with its own menu and block entity.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreCatalyst {

    /**
     * Null until the BLOCK registration callback runs; MacabreCatalystEnchant compares block
     * states against it by identity.
     */
    public static Block GRAFTED_CATALYST;
    public static MenuType<GraftedCatalystMenu> MENU;
    public static net.minecraft.world.level.block.entity.BlockEntityType<CatalystBlockEntity> BE;

    private MacabreCatalyst() {
    }

    @SubscribeEvent
    public static void onRegister(final RegisterEvent event) {
        event.register(Registries.BLOCK, h -> {
            GRAFTED_CATALYST = new GraftedCatalystBlock(ResourceKey.create(Registries.BLOCK,
                    Identifier.fromNamespaceAndPath("macabre", "grafted_catalyst")));
            h.register(
                    Identifier.fromNamespaceAndPath("macabre", "grafted_catalyst"),
                    GRAFTED_CATALYST);
        });
        event.register(Registries.ITEM, h -> h.register(
                Identifier.fromNamespaceAndPath("macabre", "grafted_catalyst"),
                new BlockItem(GRAFTED_CATALYST, MacabreCompat.item("grafted_catalyst"))));
        event.register(Registries.MENU, h -> {
            // GraftedCatalystMenu::new here is the two-argument form the menu type uses when the
            // client opens the screen; the server builds its menu in useWithoutItem with a level
            // access instead.
            MENU = new MenuType<>(
                    GraftedCatalystMenu::new, FeatureFlags.DEFAULT_FLAGS);
            h.register(Identifier.fromNamespaceAndPath("macabre", "grafted_catalyst"), MENU);
        });
        event.register(Registries.BLOCK_ENTITY_TYPE, h -> {
            // The type is valid only for GRAFTED_CATALYST, the block whose newBlockEntity creates
            // CatalystBlockEntity.
            BE = new net.minecraft.world.level.block.entity.BlockEntityType<>(
                    CatalystBlockEntity::new, java.util.Set.of(GRAFTED_CATALYST));
            h.register(
                    Identifier.fromNamespaceAndPath("macabre", "grafted_catalyst"), BE);
        });
    }

    /** Invisible model, functional enchanting table. */
    public static class GraftedCatalystBlock extends Block implements EntityBlock {
        public GraftedCatalystBlock(final ResourceKey<Block> key) {
            // noOcclusion keeps the block from hiding neighbouring faces, which matters because
            // its own model is not drawn.
            super(BlockBehaviour.Properties.of()
                    .setId(key)
                    .strength(5.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion());
        }

        @Override
        public RenderShape getRenderShape(final BlockState state) {
            // Only the block model is hidden; the block itself and its block entity remain in the
            // world.
            return RenderShape.INVISIBLE;
        }

        @Override
        public net.minecraft.world.level.block.entity.BlockEntity newBlockEntity(
                final BlockPos pos, final BlockState state) {
            return new CatalystBlockEntity(pos, state);
        }

        @Override
        public InteractionResult useWithoutItem(
                final BlockState state,
                final Level level,
                final BlockPos pos,
                final Player player,
                final BlockHitResult hit) {
            if (!level.isClientSide() && player instanceof ServerPlayer sp) {
                // ContainerLevelAccess ties the menu to this level and position.
                sp.openMenu(new net.minecraft.world.SimpleMenuProvider(
                        (id, inv, p) ->
                                new GraftedCatalystMenu(id, inv, ContainerLevelAccess.create(level, pos)),
                        Component.translatable("container.enchant")));
            }
            // SUCCESS is returned on both sides, including the client, which never opens the menu
            // itself.
            return InteractionResult.SUCCESS;
        }
    }
}
