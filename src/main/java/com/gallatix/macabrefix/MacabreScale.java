/*
 * Registers a ranged attribute under macabre:scale on the mod bus and adds it to each living
 * entity type whose registry namespace is macabre. On the Forge bus, each size event reads the
 * value through of() and replaces the new size when the value is not 1.0. A client-only handler
 * polls the same value on a 5-tick cadence and calls m_6210_ on living entities whose value
 * changed since it was last seen. of() returns 1.0 before registration, for non-living entities,
 * and for types that lack the attribute, so callers never need their own guards.
 */
package com.gallatix.macabrefix;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * The {@code macabre:scale} attribute: registered here, granted to every Macabre living type,
 * and applied to entity dimensions.
 */
@Mod.EventBusSubscriber(modid = "macabre")
public final class MacabreScale {

	/**
	 * One key feeds both the RegisterEvent registration and the RegistryObject lookup, so they
	 * always agree.
	 */
	private static final ResourceLocation ID = new ResourceLocation("macabre", "scale");
	/**
	 * The lookup stays empty until onRegister has run, which is why of() checks isPresent first.
	 */
	public static final RegistryObject<Attribute> SCALE = RegistryObject.create(ID, ForgeRegistries.ATTRIBUTES);

	private MacabreScale() {
	}

	@SubscribeEvent
	public static void onSize(net.minecraftforge.event.entity.EntityEvent.Size event) {
		double s = of(event.getEntity());
		// A value of exactly 1.0 leaves the event untouched; for example 2.0 passes 2.0f to
		// m_20388_ on the event's size.
		if (s != 1.0)
			event.setNewSize(event.getNewSize().m_20388_((float) s), true);
	}

	/** The entity's scale, or 1.0 when it has none. */
	public static double of(Entity entity) {
		// isPresent must come first, because SCALE.get() throws while the attribute is
		// unregistered.
		if (!SCALE.isPresent() || !(entity instanceof LivingEntity living) || living.m_21204_() == null)
			return 1.0;
		AttributeInstance inst = living.m_21051_(SCALE.get());
		// A null instance means the entity's type was never granted the attribute, so the size is
		// left alone.
		return inst == null ? 1.0 : inst.m_22135_();
	}

	@Mod.EventBusSubscriber(modid = "macabre", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class ModEvents {

		@SubscribeEvent
		public static void onRegister(RegisterEvent event) {
			// RangedAttribute clamps values into 0.0625 to 16.0, so scale can never reach zero or
			// grow without bound.
			event.register(Registries.f_256728_, helper -> helper.register(ID,
					new RangedAttribute("attribute.name.macabre.scale", /* default */ 1.0, /* min */ 0.0625, /* max */ 16.0).m_22084_(true)));
		}

		/** Grants the attribute to every living type in the {@code macabre} namespace that lacks it. */
		@SubscribeEvent
		public static void onAttributes(EntityAttributeModificationEvent event) {
			for (EntityType<? extends LivingEntity> type : event.getTypes()) {
				ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
				// The has check keeps a type that already carries the attribute from getting it
				// twice; unregistered types have a null key and are skipped.
				if (id != null && id.m_135827_().equals("macabre") && !event.has(type, SCALE.get()))
					event.add(type, SCALE.get());
			}
		}
	}

	@Mod.EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
	public static final class ClientEvents {

		/** Last scale seen per entity on the client. */
		private static final Map<Entity, Double> SEEN = new WeakHashMap<>();

		/** Every 5 game ticks, refreshes the dimensions of living entities whose scale changed. */
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			Minecraft mc = Minecraft.m_91087_();
			// Work happens only at END phase, with a level loaded, and when m_46467_ is a multiple
			// of 5, so 10 passes and 12 returns early.
			if (event.phase != TickEvent.Phase.END || mc.f_91073_ == null || mc.m_91104_() || mc.f_91073_.m_46467_() % 5 != 0)
				return;
			for (Entity e : mc.f_91073_.m_104735_()) {
				if (!(e instanceof LivingEntity))
					continue;
				double s = MacabreScale.of(e);
				// put returns the earlier value. The WeakHashMap drops entries once entities are
				// no longer strongly referenced.
				Double prev = SEEN.put(e, s);
				// On first sighting prev is null, so only a non-default scale triggers the call.
				// After that, any change does, for example 1.0 then 1.5. The same value twice,
				// such as 1.5 then 1.5, is skipped.
				if (prev == null ? s != 1.0 : prev != s)
					e.m_6210_();
			}
		}
	}
}
