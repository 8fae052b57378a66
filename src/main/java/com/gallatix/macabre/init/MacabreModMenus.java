/*
 * Registers a menu type and a server-to-client packet that carries a named text box value. setText
 * builds a GuiSyncMessage and sends it to one player, or to every player when given null.
 * STREAM_CODEC carries the message, and on the receiving client handleData queues it for
 * MacabreModScreens.handleTextBoxMessage. init registers the payload type, codec and handler
 * through MacabreMod during common setup.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.world.inventory.ToothguiMenu;

import javax.annotation.Nullable;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class MacabreModMenus {
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "macabre");
	/**
	 * IMenuTypeExtension.create passes the extra data buffer the server sends when opening the
	 * menu on to ToothguiMenu's constructor, along with the window id and inventory.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<ToothguiMenu>> TOOTHGUI = REGISTRY.register("toothgui", () -> IMenuTypeExtension.create(ToothguiMenu::new));

	/**
	 * A null player means a broadcast: the same box name and value go to every connected player.
	 */
	public static void setText(String boxname, String value, @Nullable ServerPlayer player) {
		if (player != null)
			PacketDistributor.sendToPlayer(player, new GuiSyncMessage(boxname, value));
		else
			PacketDistributor.sendToAllPlayers(new GuiSyncMessage(boxname, value));
	}

	public record GuiSyncMessage(String editbox, String value) implements CustomPacketPayload {

		public final static CustomPacketPayload.Type<GuiSyncMessage> TYPE = new CustomPacketPayload.Type(ResourceLocation.fromNamespaceAndPath("macabre", "gui_sync"));
		/**
		 * Each string travels wrapped as a literal Component. The decoder reads them back in the
		 * same order, box name first, and getString unwraps the plain text, so encoder and decoder
		 * must keep this order in step.
		 */
		public final static StreamCodec<RegistryFriendlyByteBuf, GuiSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, GuiSyncMessage message) -> {
			ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buffer, Component.literal(message.editbox));
			ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buffer, Component.literal(message.value));
		}, (RegistryFriendlyByteBuf buffer) -> {
			String editbox;
			String value;
			editbox = ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buffer).getString();
			value = ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buffer).getString();
			return new GuiSyncMessage(editbox, value);
		});

		@Override
		public CustomPacketPayload.Type<GuiSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final GuiSyncMessage message, final IPayloadContext context) {
			// Messages arriving in the server-bound direction are ignored.
			if (context.flow() == PacketFlow.CLIENTBOUND) {
				// The handler runs on the main thread instead of the network thread; if it throws,
				// the connection is dropped with the exception's message as the reason.
				context.enqueueWork(() -> MacabreModScreens.handleTextBoxMessage(message)).exceptionally(e -> {
					context.connection().disconnect(Component.literal(e.getMessage()));
					return null;
				});
			}
		}
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		MacabreMod.addNetworkMessage(GuiSyncMessage.TYPE, GuiSyncMessage.STREAM_CODEC, GuiSyncMessage::handleData);
	}

	/**
	 * What a mod menu shows its screen: the handler slots by index and the menu's named element states.
	 */
	public interface MenuAccessor {
		Map<String, Object> getMenuState();

		Map<Integer, Slot> getSlots();
	}
}
