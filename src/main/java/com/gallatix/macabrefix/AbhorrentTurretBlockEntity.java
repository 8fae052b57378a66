/*
 * Runs a fuel-powered turret that spends one Scorching Acid item for eight charges and, on each
 * server tick after its cooldown, spends one charge to deal magic damage to the nearest qualifying
 * mob. serverTick drives everything: it counts the cooldown down, refills charges from the
 * single-slot fuel handler, asks findTarget for a mob, then deals damage, draws the particle bolt
 * and plays a sound. The fuel handler is shared with other blocks through the item capability
 * registered here. Fuel, charges and cooldown are saved and loaded with the block. TYPE must be
 * registered before any instance is built, because the constructor passes it to the superclass.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * The Abhorrent Turret: stores Scorching Acid as fuel, turns each item into a
 * number of charges and, on a cooldown, fires a magic bolt at the nearest
 * living hostile mob (any {@link Enemy} or anything in the {@code macabremobs}
 * tag) within range. Bosses listed in {@link #BOSSES} are never targeted.
 */
@EventBusSubscriber(modid = "macabre")
public class AbhorrentTurretBlockEntity extends BlockEntity {
	// Set in the registry event below.
	public static BlockEntityType<AbhorrentTurretBlockEntity> TYPE;

	/**
	 * Used to inflate the search box and, squared to 1024, as the largest accepted squared
	 * distance, so targets must lie within a 32-block sphere around the block center.
	 */
	private static final double RANGE = 32;
	/**
	 * Ticks to wait after a shot. serverTick only counts down while this is above zero, so shots
	 * land every 31 ticks.
	 */
	private static final int COOLDOWN = 30;
	private static final int CHARGES_PER_FUEL = 8;
	/**
	 * Fraction of current health taken per shot while the target's health is at or above
	 * EXECUTE_THRESHOLD.
	 */
	private static final float HIT_FRACTION = 0.34f;
	private static final float EXECUTE_THRESHOLD = 20f;
	/**
	 * Entity type paths that isBoss compares, and only within the macabre namespace.
	 */
	private static final String[] BOSSES = {"baal", "gomoria", "valamon", "gargamaw", "morphegor", "the_hollow_man", "morphegor_split"};
	public static final TagKey<EntityType<?>> MACABRE_MOBS = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "macabremobs"));

	/**
	 * Single slot that accepts only Scorching Acid. The same instance is handed out through the
	 * item capability, so other blocks insert directly into it.
	 */
	private final ItemStacksResourceHandler fuel = new ItemStacksResourceHandler(1) {
		@Override
		public boolean isValid(int index, ItemResource resource) {
			return resource.is(MacabreModItems.SCORCHING_ACID.get());
		}

		@Override
		protected void onContentsChanged(int index, ItemStack prevContents) {
			// Marks the block entity dirty so fuel moved through the capability is saved.
			setChanged();
		}
	};
	private int charges = 0;
	private int cooldown = 0;

	public AbhorrentTurretBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE, pos, state);
	}

	@SubscribeEvent
	public static void onRegister(RegisterEvent event) {
		event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
			// The type is valid only for the turret block. The constructor reads this field, so no
			// turret can be created before this runs.
			TYPE = new BlockEntityType<>(AbhorrentTurretBlockEntity::new, Set.of(MacabreModBlocks.ABHORRENT_TURRET.get()));
			helper.register(Identifier.fromNamespaceAndPath("macabre", "abhorrent_turret_be"), TYPE);
		});
	}

	@SubscribeEvent
	public static void onRegisterCaps(RegisterCapabilitiesEvent event) {
		// The side argument is ignored, so every face exposes the same fuel slot.
		event.registerBlockEntity(Capabilities.Item.BLOCK, TYPE, (be, side) -> be.fuel);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, AbhorrentTurretBlockEntity be) {
		// During cooldown nothing else happens, not even a fuel refill.
		if (be.cooldown > 0) {
			be.cooldown--;
			return;
		}
		// A new item is consumed only once charges reach zero, and the extraction commits in its
		// own root transaction. The item is spent and charges reset even when no target is found
		// this tick. The charges then wait for a later tick.
		if (be.charges <= 0) {
			if (be.fuel.getResource(0).isEmpty())
				return;
			try (Transaction tx = Transaction.openRoot()) {
				be.fuel.extract(0, be.fuel.getResource(0), 1, tx);
				tx.commit();
			}
			be.charges = CHARGES_PER_FUEL;
		}
		LivingEntity target = be.findTarget(level, pos);
		// With no target, no charge is used and the cooldown stays zero, so the search repeats
		// every tick.
		if (target == null)
			return;

		be.charges--;
		be.cooldown = COOLDOWN;
		// A fraction of the current health, or enough to kill once health is below the threshold.
		float hp = target.getHealth();
		// Example: 50 health takes 17, leaving 33. The next shot takes 11.22, leaving 21.78, and
		// the one after takes about 7.41, leaving 14.37. That is below 20, so the following shot
		// deals 15.37, one more than the remaining health.
		float dmg = hp < EXECUTE_THRESHOLD ? hp + 1f : hp * HIT_FRACTION;
		target.hurtOrSimulate(level.damageSources().magic(), dmg);
		// Particles can only be sent from a server level.
		if (level instanceof ServerLevel sl)
			spellBolt(sl, pos, target);
		level.playSound(null, pos, SoundEvents.LLAMA_SPIT, SoundSource.BLOCKS, 0.7f, 1.4f);
		// Marks the block entity dirty so the new charges and cooldown are saved.
		be.setChanged();
	}

	/** Particle trail from the turret to the target, with a small burst at the target. */
	private static void spellBolt(ServerLevel level, BlockPos pos, LivingEntity target) {
		SimpleParticleType particle = MacabreModParticleTypes.ABHORRENT_TURRET_PARTICLE.get();
		Vec3 from = new Vec3(pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5);
		Vec3 to = new Vec3(target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ());
		Vec3 step = to.subtract(from);
		// Uses two segments per block with a minimum of six. A target 10 blocks away gives 20
		// segments, which is 21 trail particles spaced half a block apart.
		int points = Math.max(6, (int) (step.length() * 2.0));
		for (int i = 0; i <= points; i++) {
			double t = (double) i / points;
			level.sendParticles(particle, from.x + step.x * t, from.y + step.y * t, from.z + step.z * t, 1, 0.02, 0.02, 0.02, 0.0);
		}
		level.sendParticles(particle, to.x, to.y, to.z, 8, 0.15, 0.15, 0.15, 0.02);
	}

	@Nullable
	private LivingEntity findTarget(Level level, BlockPos pos) {
		Vec3 center = Vec3.atCenterOf(pos);
		AABB box = new AABB(pos).inflate(RANGE);
		LivingEntity best = null;
		double bestDist = RANGE * RANGE;
		for (Mob mob : level.getEntitiesOfClass(Mob.class, box, (Entity m) -> (m instanceof Enemy || m.getType().builtInRegistryHolder().is(MACABRE_MOBS))
				&& m.isAlive() && !isBoss(m))) {
			double d = mob.distanceToSqr(center);
			// The <= test accepts a mob exactly 32 blocks away, and among equal distances the last
			// one iterated wins.
			if (d <= bestDist) {
				bestDist = d;
				best = mob;
			}
		}
		return best;
	}

	private static boolean isBoss(Entity e) {
		Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
		// Only macabre-namespace types count as bosses. Other mods' entities with the same paths
		// are still targeted.
		if (id == null || !id.getNamespace().equals("macabre"))
			return false;
		String path = id.getPath();
		for (String b : BOSSES)
			if (path.equals(b))
				return true;
		return false;
	}

	public void dropContents(Level level, BlockPos pos) {
		// Drops the whole slot stack at the block's minimum corner coordinates.
		Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), ItemUtil.getStack(fuel, 0));
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		// When the block entity has no level, nothing is dropped.
		if (level != null)
			dropContents(level, pos);
		super.preRemoveSideEffects(pos, state);
	}

	@Override
	protected void saveAdditional(ValueOutput tag) {
		super.saveAdditional(tag);
		// Fuel goes under a child named fuel, and charges and cooldown are stored as ints.
		// loadAdditional reads the same keys.
		fuel.serialize(tag.child("fuel"));
		tag.putInt("charges", charges);
		tag.putInt("cooldown", cooldown);
	}

	@Override
	protected void loadAdditional(ValueInput tag) {
		super.loadAdditional(tag);
		fuel.deserialize(tag.childOrEmpty("fuel"));
		// Missing keys load as zero, so a save without them starts ready to refuel and fire.
		charges = tag.getIntOr("charges", 0);
		cooldown = tag.getIntOr("cooldown", 0);
	}
}
