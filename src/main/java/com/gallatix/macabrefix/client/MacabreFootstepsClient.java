package com.gallatix.macabrefix.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * The meat insists.
 *
 * <p>Extra footstep sounds on this mod's blocks, classified by words in the
 * block's registry path. They are played locally on top of the vanilla
 * footsteps, once per whole block of the player's walked distance.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreFootstepsClient {
	private MacabreFootstepsClient() {}

	private enum Ground { WET, BONE, SPONGE, NONE }

	/** Skin, flesh, tissue, insides — things that give way under a foot. */
	private static final String[] WET = {
		"flesh", "meat", "skin", "tissue", "muscle", "tumor", "fat", "gut",
		"intestin", "mucosa", "necrosis", "mortem", "living", "creeping",
		"liver", "lividity", "rugae", "chyme", "bile", "gum", "rotting",
		"rotten", "vein", "lymph", "ulcer", "abscess", "pimple", "adipocere",
		"gore_", "blood_clot_block", "slit", "cortex", "gyrus", "spongiform",
		"nephron", "villus", "pore_wall", "tentacle",
	};

	/** What flesh is wrapped around, or what flesh becomes. */
	private static final String[] BONE = {
		"bone", "skull", "teeth", "tooth", "ribcage", "ribs", "spine",
		"marrow", "dungeon_walls", "kidney_stone", "bigtooth",
	};

	/** Breathing things. */
	private static final String[] SPONGE = {
		"lung", "bronch", "breather", "oxygen", "alveol",
	};

	/** Classification per block, computed once. */
	private static final Map<Block, Ground> CACHE = new HashMap<>();

	private static Ground ground(Block block) {
		return CACHE.computeIfAbsent(block, b -> {
			Identifier id = BuiltInRegistries.BLOCK.getKey(b);
			// Only this mod's blocks get extra sounds.
			if (!id.getNamespace().equals("macabre")) return Ground.NONE;
			String p = id.getPath();
			// Without this, "teething_" paths would match "teeth" and sound as bone.
			if (p.startsWith("teething_")) return Ground.NONE;
			// Checked in order: SPONGE, then BONE, then WET.
			for (String k : SPONGE) if (p.contains(k)) return Ground.SPONGE;
			for (String k : BONE) if (p.contains(k)) return Ground.BONE;
			for (String k : WET) if (p.contains(k)) return Ground.WET;
			return Ground.NONE;
		});
	}

	/** {@link Integer#MIN_VALUE} = not yet sampled: the first sample plays nothing. */
	private static int lastStep = Integer.MIN_VALUE;

	@SubscribeEvent
	public static void onTick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer p = mc.player;
		if (p == null || mc.level == null || mc.isPaused()) return;

		// A step is each whole block of the player's walked distance.
		int step = (int) p.moveDist;
		if (step == lastStep) return;
		// The first sample only records the baseline, so a large moveDist already on the player
		// plays nothing.
		boolean first = lastStep == Integer.MIN_VALUE;
		// Stored before the ground checks, so steps in the air or water are dropped rather than
		// played on landing.
		lastStep = step;
		if (first || !p.onGround() || p.isInWater() || p.isSpectator()) return;

		BlockPos under = p.getOnPos();
		Ground g = ground(mc.level.getBlockState(under).getBlock());
		if (g == Ground.NONE) return;

		// Quieter when sneaking, louder when sprinting.
		float vol = p.isShiftKeyDown() ? 0.35f : (p.isSprinting() ? 1.15f : 1.0f);
		RandomSource r = p.getRandom();

		switch (g) {
			case WET -> {
				play(mc, p, SoundEvents.SLIME_BLOCK_STEP, 0.20f * vol, 0.55f + r.nextFloat() * 0.2f);
				play(mc, p, SoundEvents.HONEY_BLOCK_STEP, 0.14f * vol, 0.65f + r.nextFloat() * 0.15f);
			}
			case SPONGE -> {
				play(mc, p, SoundEvents.MOSS_STEP, 0.30f * vol, 0.55f + r.nextFloat() * 0.15f);
				play(mc, p, SoundEvents.SLIME_BLOCK_STEP, 0.08f * vol, 0.40f + r.nextFloat() * 0.1f);
			}
			case BONE -> {
				play(mc, p, SoundEvents.BONE_BLOCK_STEP, 0.26f * vol, 0.8f + r.nextFloat() * 0.3f);
				play(mc, p, SoundEvents.SKELETON_STEP, 0.10f * vol, 0.7f + r.nextFloat() * 0.2f);
			}
			default -> { }
		}
	}

	private static void play(Minecraft mc, LocalPlayer p, SoundEvent sound, float volume, float pitch) {
		// Played locally, so only this client hears it, at the player's position and without
		// distance delay.
		mc.level.playLocalSound(p.getX(), p.getY(), p.getZ(), sound, SoundSource.PLAYERS, volume, pitch, false);
	}
}
