/*
 * Registers the autopsy table's menu type and block entity type during registry events, and opens
 * the table's menu for a player on the server. Both static fields stay null until their registry
 * callback runs, so screen registration and anything else reading them must come later. The block
 * entity type binds to the block already registered as macabre:autopsy_table, which relies on
 * blocks being registered before block entity types.
 */
package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the autopsy table's menu and block entity type and opens its menu.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAutopsy {
    public static MenuType<AutopsyMenu> MENU;
    public static BlockEntityType<AutopsyBlockEntity> BE_TYPE;

    private MacabreAutopsy() {
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.MENU, helper -> {
            MENU = IMenuTypeExtension.create(AutopsyMenu::new);
            helper.register(id("autopsy_table"), MENU);
        });

        event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
            Block block = BuiltInRegistries.BLOCK.getValue(id("autopsy_table"));
            BE_TYPE = new BlockEntityType<>(AutopsyBlockEntity::new, Set.of(block));
            helper.register(id("autopsy_table"), BE_TYPE);
        });
    }

    public static void openTable(Player player, BlockPos pos) {
        // Only the server opens the menu; a call on the client does nothing.
        if (player.level().isClientSide()) {
            return;
        }
        // Nothing opens when the position holds no autopsy block entity, for example after the
        // table was broken.
        if (!(player.level().getBlockEntity(pos) instanceof AutopsyBlockEntity be)) {
            return;
        }
        player.openMenu(new SimpleMenuProvider(
            (cid, inv, p) -> new AutopsyMenu(cid, inv, be.getContainer()),
            Component.translatable("block.macabre.autopsy_table")));
    }

}
