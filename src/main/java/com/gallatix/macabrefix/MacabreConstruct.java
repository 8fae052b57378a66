/*
 * Registers the construct's menu type during registry setup and opens that menu for a player on
 * the server. Registration stores the type in MENU, which stays null until the menu registry event
 * has run, so open and anything reading MENU must come after it. Opening sends the construct's
 * entity id in an extra data buffer so the client can build its own copy of the menu.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.construct.ConstructMenu;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The construct's menu: its registration and opening.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreConstruct {

    public static MenuType<ConstructMenu> MENU;

    private MacabreConstruct() {
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.MENU, helper -> {
            // The network factory receives the buffer filled in open, whose single int is the
            // construct's entity id.
            MENU = IMenuTypeExtension
                    .create(ConstructMenu::new);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "construct"),
                    MENU);
        });
    }

    /** Opens the construct's menu; the client gets the construct's entity id. */
    public static void open(ServerPlayer player, Mob construct) {
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new ConstructMenu(id, inventory, construct),
                Component.translatable("container.macabre.construct")),
                (Consumer<
                        RegistryFriendlyByteBuf>) buf ->
                        buf.writeInt(construct.getId()));
    }
}
