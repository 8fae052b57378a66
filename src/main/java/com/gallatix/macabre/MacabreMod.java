/*
 * Boots the mod: the constructor attaches each content registry to the mod event bus, and static
 * helpers let other code register network payloads and delay server work. Payload entries collect
 * in a shared map until the payload registration event fires, after which a flag rejects more.
 * Delayed work sits in a concurrent queue that the tick handler counts down once per server tick.
 */
package com.gallatix.macabre;

import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.fml.common.Mod;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.bus.api.IEventBus;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Map;
import java.util.List;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Collection;

import com.gallatix.macabre.world.features.StructureFeature;
import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabre.init.MacabreModTabs;
import com.gallatix.macabre.init.MacabreModSounds;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.init.MacabreModMenus;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModFeatures;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModBlockEntities;

@Mod("macabre")
public class MacabreMod {
	/**
	 * Registering this instance on the game bus is what lets the tick handler below receive server
	 * ticks; payload registration fires on the mod bus.
	 */
	public MacabreMod(IEventBus modEventBus) {
		// Start of user code block mod constructor
		// End of user code block mod constructor
		NeoForge.EVENT_BUS.register(this);
		modEventBus.addListener(this::registerNetworking);
		MacabreModSounds.REGISTRY.register(modEventBus);
		MacabreModBlocks.REGISTRY.register(modEventBus);
		MacabreModBlockEntities.REGISTRY.register(modEventBus);
		MacabreModItems.REGISTRY.register(modEventBus);
		MacabreModEntities.REGISTRY.register(modEventBus);
		MacabreModTabs.REGISTRY.register(modEventBus);
		MacabreModVariables.ATTACHMENT_TYPES.register(modEventBus);
		MacabreModFeatures.REGISTRY.register(modEventBus);
		StructureFeature.REGISTRY.register(modEventBus);
		MacabreModMobEffects.REGISTRY.register(modEventBus);
		MacabreModParticleTypes.REGISTRY.register(modEventBus);
		MacabreModMenus.REGISTRY.register(modEventBus);
		// Start of user code block mod init
		// End of user code block mod init
	}

	private static boolean networkingRegistered = false;
	/**
	 * Keyed by payload type, so registering the same type twice keeps only the later codec and
	 * handler.
	 */
	private static final Map<CustomPacketPayload.Type<?>, NetworkMessage<?>> MESSAGES = new HashMap<>();

	private record NetworkMessage<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
	}

	/**
	 * Must run before RegisterPayloadHandlersEvent; once registerNetworking sets the flag, every
	 * later call throws IllegalStateException.
	 */
	public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> id, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		if (networkingRegistered)
			throw new IllegalStateException("Cannot register new network messages after networking has been registered");
		MESSAGES.put(id, new NetworkMessage<>(reader, handler));
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void registerNetworking(final RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar("macabre");
		// Raw casts pair each entry's reader and handler despite the wildcard map type; every
		// message is registered for both directions under the "macabre" registrar.
		MESSAGES.forEach((id, networkMessage) -> registrar.playBidirectional(id, ((NetworkMessage) networkMessage).reader(), ((NetworkMessage) networkMessage).handler()));
		networkingRegistered = true;
	}

	private static final Collection<WorkItem> workQueue = new ConcurrentLinkedQueue<>();

	private static final class WorkItem {
		final Runnable action;
		int ticks;

		WorkItem(Runnable action, int ticks) {
			this.action = action;
			this.ticks = ticks;
		}
	}

	/**
	 * The count drops by one at the end of each server tick, so 20 runs the action on the 20th
	 * tick, and zero or a negative count runs it on the next tick.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new WorkItem(action, tick));
	}

	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		List<WorkItem> actions = new ArrayList<>();
		workQueue.forEach(work -> {
			work.ticks--;
			if (work.ticks <= 0)
				actions.add(work);
		});
		// Actions run only after the countdown pass, so work queued by an action waits for later
		// ticks instead of running now.
		actions.forEach(work -> work.action.run());
		// WorkItem keeps Object equality, so this removes exactly the instances that just ran.
		workQueue.removeAll(actions);
	}
}
