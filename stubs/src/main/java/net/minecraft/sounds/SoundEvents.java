// Stand-in for the game's SoundEvents (vanilla sound events, registered into BuiltInRegistries.SOUND_EVENT; some are holders as in the game).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = registerForHolder("ambient.cave");
	public static final SoundEvent ANVIL_LAND = register("anvil_land");
	public static final SoundEvent BAT_HURT = register("bat_hurt");
	public static final SoundEvent BEACON_ACTIVATE = register("beacon_activate");
	public static final SoundEvent BEACON_DEACTIVATE = register("beacon_deactivate");
	public static final SoundEvent BEACON_POWER_SELECT = register("beacon_power_select");
	public static final SoundEvent BELL_BLOCK = register("bell_block");
	public static final SoundEvent BELL_RESONATE = register("bell_resonate");
	public static final SoundEvent BLAZE_AMBIENT = register("blaze_ambient");
	public static final SoundEvent BLAZE_BURN = register("entity.blaze.burn");
	public static final SoundEvent BLAZE_DEATH = register("blaze_death");
	public static final SoundEvent BLAZE_SHOOT = register("blaze_shoot");
	public static final SoundEvent BONE_BLOCK_BREAK = register("bone_block_break");
	public static final SoundEvent BONE_BLOCK_STEP = register("bone_block_step");
	public static final SoundEvent BOOK_PAGE_TURN = register("book_page_turn");
	public static final SoundEvent BOTTLE_EMPTY = register("bottle_empty");
	public static final SoundEvent BOTTLE_FILL = register("bottle_fill");
	public static final Holder.Reference<SoundEvent> BREEZE_WIND_CHARGE_BURST = registerForHolder("breeze_wind_charge_burst");
	public static final SoundEvent BREWING_STAND_BREW = register("brewing_stand_brew");
	public static final SoundEvent BUBBLE_COLUMN_UPWARDS_AMBIENT = register("bubble_column_upwards_ambient");
	public static final SoundEvent BUBBLE_COLUMN_UPWARDS_INSIDE = register("bubble_column_upwards_inside");
	public static final SoundEvent BUBBLE_COLUMN_WHIRLPOOL_INSIDE = register("bubble_column_whirlpool_inside");
	public static final SoundEvent CHAIN_BREAK = register("chain_break");
	public static final SoundEvent CHAIN_PLACE = register("chain_place");
	public static final SoundEvent CHAIN_STEP = register("chain_step");
	public static final SoundEvent CHORUS_FRUIT_TELEPORT = register("chorus_fruit_teleport");
	public static final SoundEvent DEEPSLATE_BREAK = register("deepslate_break");
	public static final SoundEvent DROWNED_SHOOT = register("drowned_shoot");
	public static final SoundEvent ELDER_GUARDIAN_AMBIENT = register("elder_guardian_ambient");
	public static final SoundEvent ELDER_GUARDIAN_CURSE = register("elder_guardian_curse");
	public static final SoundEvent ELDER_GUARDIAN_DEATH = register("elder_guardian_death");
	public static final SoundEvent ELDER_GUARDIAN_HURT = register("elder_guardian_hurt");
	public static final SoundEvent ELYTRA_FLYING = register("elytra_flying");
	public static final SoundEvent ENCHANTMENT_TABLE_USE = register("enchantment_table_use");
	public static final SoundEvent ENDERMAN_TELEPORT = register("enderman_teleport");
	public static final SoundEvent ENDER_DRAGON_FLAP = register("ender_dragon_flap");
	public static final SoundEvent ENDER_EYE_DEATH = register("ender_eye_death");
	public static final SoundEvent ENDER_EYE_LAUNCH = register("ender_eye_launch");
	public static final SoundEvent END_PORTAL_FRAME_FILL = register("end_portal_frame_fill");
	public static final SoundEvent END_PORTAL_SPAWN = register("end_portal_spawn");
	public static final SoundEvent EVOKER_CAST_SPELL = register("evoker_cast_spell");
	public static final SoundEvent EVOKER_FANGS_ATTACK = register("evoker_fangs_attack");
	public static final SoundEvent EVOKER_PREPARE_ATTACK = register("evoker_prepare_attack");
	public static final SoundEvent EVOKER_PREPARE_SUMMON = register("evoker_prepare_summon");
	public static final SoundEvent FIRECHARGE_USE = register("firecharge_use");
	public static final SoundEvent FIRE_AMBIENT = register("fire_ambient");
	public static final SoundEvent FIRE_EXTINGUISH = register("fire_extinguish");
	public static final SoundEvent FISHING_BOBBER_RETRIEVE = register("fishing_bobber_retrieve");
	public static final SoundEvent FISHING_BOBBER_THROW = register("fishing_bobber_throw");
	public static final Holder.Reference<SoundEvent> GENERIC_DRINK = registerForHolder("generic_drink");
	public static final Holder.Reference<SoundEvent> GENERIC_EAT = registerForHolder("generic_eat");
	public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("generic_explode");
	public static final SoundEvent GENERIC_SPLASH = register("generic_splash");
	public static final SoundEvent GHAST_AMBIENT = register("ghast_ambient");
	public static final SoundEvent GHAST_DEATH = register("ghast_death");
	public static final SoundEvent GHAST_HURT = register("ghast_hurt");
	public static final SoundEvent GHAST_SCREAM = register("ghast_scream");
	public static final SoundEvent GHAST_WARN = register("ghast_warn");
	public static final SoundEvent GLASS_BREAK = register("glass_break");
	public static final SoundEvent GRINDSTONE_USE = register("grindstone_use");
	public static final SoundEvent GUARDIAN_AMBIENT = register("guardian_ambient");
	public static final SoundEvent GUARDIAN_ATTACK = register("guardian_attack");
	public static final SoundEvent GUARDIAN_DEATH = register("guardian_death");
	public static final SoundEvent GUARDIAN_HURT = register("guardian_hurt");
	public static final SoundEvent HOGLIN_ANGRY = register("entity.hoglin.angry");
	public static final SoundEvent HOGLIN_ATTACK = register("hoglin_attack");
	public static final SoundEvent HONEY_BLOCK_STEP = register("honey_block_step");
	public static final SoundEvent HUSK_AMBIENT = register("husk_ambient");
	public static final SoundEvent HUSK_DEATH = register("husk_death");
	public static final SoundEvent HUSK_HURT = register("husk_hurt");
	public static final SoundEvent ILLUSIONER_MIRROR_MOVE = register("illusioner_mirror_move");
	public static final SoundEvent ILLUSIONER_PREPARE_BLINDNESS = register("illusioner_prepare_blindness");
	public static final SoundEvent ILLUSIONER_PREPARE_MIRROR = register("illusioner_prepare_mirror");
	public static final Holder.Reference<SoundEvent> ITEM_BREAK = registerForHolder("item_break");
	public static final SoundEvent ITEM_PICKUP = register("item_pickup");
	public static final SoundEvent LAVA_EXTINGUISH = register("block.lava.extinguish");
	public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("lightning_bolt_thunder");
	public static final SoundEvent LLAMA_SPIT = register("llama_spit");
	public static final SoundEvent MOSS_STEP = register("moss_step");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BIT = registerForHolder("note_block_bit");
	public static final SoundEvent PANDA_SNEEZE = register("panda_sneeze");
	public static final SoundEvent PARROT_IMITATE_SILVERFISH = register("parrot_imitate_silverfish");
	public static final SoundEvent PHANTOM_AMBIENT = register("phantom_ambient");
	public static final SoundEvent PHANTOM_BITE = register("phantom_bite");
	public static final SoundEvent PHANTOM_DEATH = register("phantom_death");
	public static final SoundEvent PHANTOM_FLAP = register("phantom_flap");
	public static final SoundEvent PHANTOM_HURT = register("phantom_hurt");
	public static final SoundEvent PHANTOM_SWOOP = register("phantom_swoop");
	public static final SoundEvent PLAYER_ATTACK_CRIT = register("player_attack_crit");
	public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("player_attack_knockback");
	public static final SoundEvent PLAYER_ATTACK_STRONG = register("player_attack_strong");
	public static final SoundEvent PLAYER_ATTACK_SWEEP = register("player_attack_sweep");
	public static final SoundEvent PLAYER_BURP = register("player_burp");
	public static final SoundEvent PLAYER_HURT = register("player_hurt");
	public static final SoundEvent PLAYER_HURT_SWEET_BERRY_BUSH = register("player_hurt_sweet_berry_bush");
	public static final SoundEvent PORTAL_TRIGGER = register("portal_trigger");
	public static final SoundEvent PUFFER_FISH_BLOW_OUT = register("puffer_fish_blow_out");
	public static final SoundEvent PUFFER_FISH_BLOW_UP = register("puffer_fish_blow_up");
	public static final SoundEvent RAVAGER_AMBIENT = register("ravager_ambient");
	public static final SoundEvent RAVAGER_ATTACK = register("ravager_attack");
	public static final SoundEvent RAVAGER_DEATH = register("entity.ravager.death");
	public static final SoundEvent RAVAGER_HURT = register("entity.ravager.hurt");
	public static final SoundEvent RAVAGER_ROAR = register("ravager_roar");
	public static final SoundEvent RAVAGER_STEP = register("ravager_step");
	public static final SoundEvent RAVAGER_STUNNED = register("ravager_stunned");
	public static final SoundEvent RESPAWN_ANCHOR_CHARGE = register("respawn_anchor_charge");
	public static final SoundEvent ROOTED_DIRT_BREAK = register("rooted_dirt_break");
	public static final SoundEvent ROOTED_DIRT_PLACE = register("rooted_dirt_place");
	public static final SoundEvent SAND_BREAK = register("sand_break");
	public static final SoundEvent SCULK_BLOCK_SPREAD = register("sculk_block_spread");
	public static final SoundEvent SCULK_CATALYST_BLOOM = register("sculk_catalyst_bloom");
	public static final SoundEvent SCULK_SHRIEKER_SHRIEK = register("sculk_shrieker_shriek");
	public static final Holder.Reference<SoundEvent> SHIELD_BLOCK = registerForHolder("shield_block");
	public static final SoundEvent SILVERFISH_AMBIENT = register("silverfish_ambient");
	public static final SoundEvent SILVERFISH_DEATH = register("silverfish_death");
	public static final SoundEvent SILVERFISH_HURT = register("silverfish_hurt");
	public static final SoundEvent SKELETON_AMBIENT = register("skeleton_ambient");
	public static final SoundEvent SKELETON_DEATH = register("skeleton_death");
	public static final SoundEvent SKELETON_HURT = register("skeleton_hurt");
	public static final SoundEvent SKELETON_SHOOT = register("skeleton_shoot");
	public static final SoundEvent SKELETON_STEP = register("skeleton_step");
	public static final SoundEvent SLIME_ATTACK = register("slime_attack");
	public static final SoundEvent SLIME_BLOCK_BREAK = register("slime_block_break");
	public static final SoundEvent SLIME_BLOCK_PLACE = register("slime_block_place");
	public static final SoundEvent SLIME_BLOCK_STEP = register("slime_block_step");
	public static final SoundEvent SLIME_DEATH = register("slime_death");
	public static final SoundEvent SLIME_JUMP = register("slime_jump");
	public static final SoundEvent SLIME_SQUISH = register("slime_squish");
	public static final SoundEvent SLIME_SQUISH_SMALL = register("slime_squish_small");
	public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = registerForHolder("soul_escape");
	public static final SoundEvent SPIDER_AMBIENT = register("entity.spider.ambient");
	public static final SoundEvent SPIDER_DEATH = register("entity.spider.death");
	public static final SoundEvent SPIDER_HURT = register("entity.spider.hurt");
	public static final SoundEvent SPORE_BLOSSOM_BREAK = register("spore_blossom_break");
	public static final SoundEvent SQUID_AMBIENT = register("squid_ambient");
	public static final SoundEvent SQUID_DEATH = register("squid_death");
	public static final SoundEvent SQUID_HURT = register("squid_hurt");
	public static final SoundEvent STRAY_AMBIENT = register("stray_ambient");
	public static final SoundEvent STRAY_DEATH = register("stray_death");
	public static final SoundEvent STRAY_HURT = register("stray_hurt");
	public static final SoundEvent TOTEM_USE = register("totem_use");
	public static final SoundEvent TRIDENT_HIT = register("trident_hit");
	public static final SoundEvent TRIDENT_HIT_GROUND = register("trident_hit_ground");
	public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_1 = registerForHolder("trident_riptide_1");
	public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_3 = registerForHolder("trident_riptide_3");
	public static final Holder.Reference<SoundEvent> TRIDENT_THROW = registerForHolder("trident_throw");
	public static final SoundEvent TURTLE_EGG_CRACK = register("turtle_egg_crack");
	public static final SoundEvent VEX_AMBIENT = register("vex_ambient");
	public static final SoundEvent VEX_DEATH = register("vex_death");
	public static final SoundEvent VEX_HURT = register("vex_hurt");
	public static final SoundEvent VILLAGER_YES = register("villager_yes");
	public static final SoundEvent WARDEN_AMBIENT = register("warden_ambient");
	public static final SoundEvent WARDEN_ATTACK_IMPACT = register("warden_attack_impact");
	public static final SoundEvent WARDEN_DEATH = register("warden_death");
	public static final SoundEvent WARDEN_DIG = register("warden_dig");
	public static final SoundEvent WARDEN_EMERGE = register("warden_emerge");
	public static final SoundEvent WARDEN_HEARTBEAT = register("warden_heartbeat");
	public static final SoundEvent WARDEN_HURT = register("warden_hurt");
	public static final SoundEvent WARDEN_NEARBY_CLOSER = register("warden_nearby_closer");
	public static final SoundEvent WARDEN_ROAR = register("warden_roar");
	public static final SoundEvent WARDEN_SONIC_BOOM = register("warden_sonic_boom");
	public static final SoundEvent WARDEN_SONIC_CHARGE = register("warden_sonic_charge");
	public static final SoundEvent WEATHER_RAIN = register("weather_rain");
	public static final SoundEvent WEATHER_RAIN_ABOVE = register("weather_rain_above");
	public static final SoundEvent WITCH_CELEBRATE = register("witch_celebrate");
	public static final SoundEvent WITCH_THROW = register("witch_throw");
	public static final SoundEvent WITHER_AMBIENT = register("wither_ambient");
	public static final SoundEvent WITHER_BREAK_BLOCK = register("wither_break_block");
	public static final SoundEvent WITHER_DEATH = register("wither_death");
	public static final SoundEvent WITHER_SPAWN = register("wither_spawn");
	public static final java.util.Map<net.minecraft.world.entity.animal.wolf.WolfSoundVariants.SoundSet, net.minecraft.world.entity.animal.wolf.WolfSoundVariant> WOLF_SOUNDS = registerWolfSounds();
	public static final SoundEvent WOOD_BREAK = register("wood_break");
	public static final SoundEvent WOOD_HIT = register("wood_hit");
	public static final SoundEvent ZOGLIN_AMBIENT = register("zoglin_ambient");
	public static final SoundEvent ZOGLIN_DEATH = register("zoglin_death");
	public static final SoundEvent ZOGLIN_HURT = register("zoglin_hurt");
	public static final SoundEvent ZOMBIE_AMBIENT = register("zombie_ambient");
	public static final SoundEvent ZOMBIE_ATTACK_IRON_DOOR = register("zombie_attack_iron_door");
	public static final SoundEvent ZOMBIE_ATTACK_WOODEN_DOOR = register("zombie_attack_wooden_door");
	public static final SoundEvent ZOMBIE_BREAK_WOODEN_DOOR = register("zombie_break_wooden_door");
	public static final SoundEvent ZOMBIE_DEATH = register("zombie_death");
	public static final SoundEvent ZOMBIE_HURT = register("zombie_hurt");
	public static final SoundEvent ZOMBIE_INFECT = register("zombie_infect");
	public static final SoundEvent ZOMBIE_VILLAGER_AMBIENT = register("zombie_villager_ambient");
	public static final SoundEvent ZOMBIE_VILLAGER_CONVERTED = register("zombie_villager_converted");
	public static final SoundEvent ZOMBIE_VILLAGER_CURE = register("zombie_villager_cure");
	public static final SoundEvent ZOMBIE_VILLAGER_DEATH = register("zombie_villager_death");
	public static final SoundEvent ZOMBIE_VILLAGER_HURT = register("zombie_villager_hurt");

	private SoundEvents() {
	}

	/** Registers under the constant's lower-case name, or under the game's dotted id where the mod looks a sound up by that id. */
	private static SoundEvent register(String name) {
		// Most constants in this class, whether added through register or registerForHolder, use a
		// flat lower-case id such as "anvil_land" or "item_break". The game registers the same
		// sounds under dotted ids such as "block.anvil.land" and "entity.item.break", so only the
		// dotted names written here follow the game's form.
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	private static Holder.Reference<SoundEvent> registerForHolder(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	/** One sound variant per wolf sound set: adult sounds "entity.wolf<suffix>.<sound>", baby ones "entity.baby_wolf<suffix>.<sound>". */
	private static java.util.Map<net.minecraft.world.entity.animal.wolf.WolfSoundVariants.SoundSet, net.minecraft.world.entity.animal.wolf.WolfSoundVariant> registerWolfSounds() {
		java.util.Map<net.minecraft.world.entity.animal.wolf.WolfSoundVariants.SoundSet, net.minecraft.world.entity.animal.wolf.WolfSoundVariant> map = new java.util.EnumMap<>(net.minecraft.world.entity.animal.wolf.WolfSoundVariants.SoundSet.class);
		for (net.minecraft.world.entity.animal.wolf.WolfSoundVariants.SoundSet set : net.minecraft.world.entity.animal.wolf.WolfSoundVariants.SoundSet.values())
			map.put(set, new net.minecraft.world.entity.animal.wolf.WolfSoundVariant(wolfSoundSet("entity.wolf" + set.getIdentifier()), wolfSoundSet("entity.baby_wolf" + set.getIdentifier())));
		return java.util.Collections.unmodifiableMap(map);
	}

	private static net.minecraft.world.entity.animal.wolf.WolfSoundVariant.WolfSoundSet wolfSoundSet(String prefix) {
		return new net.minecraft.world.entity.animal.wolf.WolfSoundVariant.WolfSoundSet(registerForHolder(prefix + ".ambient"), registerForHolder(prefix + ".death"), registerForHolder(prefix + ".growl"),
				registerForHolder(prefix + ".hurt"), registerForHolder(prefix + ".pant"), registerForHolder(prefix + ".whine"));
	}
}
