/*
 * Declares every tunable value of the fixes as NeoForge config entries, built once in a static
 * initializer into two specs. The common spec lays its entries out in named TOML sections through
 * push/pop pairs, and the client spec holds only visual limits. Static getters return the value of
 * an entry by calling get() on its handle. During mod construction onConstruct registers both
 * specs with the mod container under fixed file names, which links these fields to files on disk.
 * Reading SPEC or CLIENT_SPEC in onConstruct triggers class initialization first, so the static
 * block has always finished by then.
 */
package com.gallatix.macabrefix;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Every tunable number of the fixes, grouped per concern. Each getter re-reads
 * the spec, so it always returns the current value.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFixConfig {
    /**
     * Common spec, built from builder b at the end of the static block and registered as the
     * COMMON config, so its values come from macabre-common.toml.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Handles for the entries, each assigned exactly once in the static block and read in this
     * class only through its getter. The handle type follows the define call: DoubleValue for
     * defineInRange with doubles, IntValue for defineInRange with ints, BooleanValue for define
     * with a boolean.
     */
    private static final ModConfigSpec.DoubleValue BAAL_GRAVITY;
    private static final ModConfigSpec.DoubleValue BAAL_MOVEMENT_SPEED;
    private static final ModConfigSpec.DoubleValue GOMORIA_BLOCK_REACH;
    private static final ModConfigSpec.DoubleValue GOMORIA_ENTITY_REACH;
    private static final ModConfigSpec.DoubleValue VALAMON_ATTACK_KNOCKBACK;
    private static final ModConfigSpec.DoubleValue VALAMON_ATTACK_SPEED;
    private static final ModConfigSpec.DoubleValue GARGAMAW_KNOCKBACK_RESISTANCE;
    private static final ModConfigSpec.DoubleValue SET_MAX_HEALTH_T1;
    private static final ModConfigSpec.DoubleValue GARGAMAW_MAX_HEALTH_T2;
    private static final ModConfigSpec.DoubleValue MORPHEGOR_SWIM_SPEED;
    private static final ModConfigSpec.DoubleValue MORPHEGOR_ATTACK_DAMAGE;
    private static final ModConfigSpec.IntValue DECORATION_CAP;
    private static final ModConfigSpec.DoubleValue DECORATION_RADIUS;
    private static final ModConfigSpec.DoubleValue WHIRLPOOL_RADIUS;
    private static final ModConfigSpec.DoubleValue BOSS_SET_OWN_MULT;
    private static final ModConfigSpec.DoubleValue BOSS_SET_OTHER_MULT;
    private static final ModConfigSpec.BooleanValue GEAR_REBALANCE;
    private static final ModConfigSpec.DoubleValue WEAPON_DAMAGE_MULT;
    private static final ModConfigSpec.DoubleValue ARMOR_MULT;
    private static final ModConfigSpec.IntValue BOSS_COOLDOWN_TICKS;
    private static final ModConfigSpec.IntValue BOSS_GAP_MIN_TICKS;
    private static final ModConfigSpec.IntValue BOSS_GAP_MAX_TICKS;
    private static final ModConfigSpec.DoubleValue BOSS_DAMAGE_MULT;
    private static final ModConfigSpec.BooleanValue SEVERING;
    private static final ModConfigSpec.BooleanValue RAGDOLLS;
    private static final ModConfigSpec.IntValue SEVER_CHANCE;
    /**
     * Second spec, built from builder c only after SPEC is built, and registered as CLIENT, so it
     * lives in its own file separate from the common values.
     */
    public static final ModConfigSpec CLIENT_SPEC;
    /**
     * This handle and the two after it belong to CLIENT_SPEC even though they are declared among
     * the common ones; the fields that follow return to SPEC.
     */
    private static final ModConfigSpec.BooleanValue PLANT_SWAY;
    private static final ModConfigSpec.IntValue MAX_RAGDOLLS;
    private static final ModConfigSpec.IntValue MAX_LIMB_PIECES;
    private static final ModConfigSpec.DoubleValue BOSS_WEAPON_DAMAGE;
    private static final ModConfigSpec.DoubleValue BOSS_ARMOR_MULT;
    private static final ModConfigSpec.DoubleValue MOB_HEALTH;
    private static final ModConfigSpec.DoubleValue MOB_DAMAGE;
    private static final ModConfigSpec.DoubleValue BIG_MOB_HEALTH;
    private static final ModConfigSpec.DoubleValue BIG_MOB_DAMAGE;
    private static final ModConfigSpec.DoubleValue BOSS_HEALTH_BONUS;
    private static final ModConfigSpec.DoubleValue BOSS_HEALTH_MULT;
    private static final ModConfigSpec.BooleanValue TIME_DIFFICULTY;
    private static final ModConfigSpec.IntValue NIGHTS_PER_STEP;
    private static final ModConfigSpec.DoubleValue PERCENT_PER_STEP;
    private static final ModConfigSpec.DoubleValue DIFFICULTY_CAP;
    private static final ModConfigSpec.BooleanValue JUMPSCARES;
    private static final ModConfigSpec.BooleanValue JUMPSCARE_EFFECTS;
    private static final ModConfigSpec.DoubleValue JUMPSCARE_FREQUENCY;
    private static final ModConfigSpec.DoubleValue SCARE_PRIMARY;
    private static final ModConfigSpec.DoubleValue SCARE_SECONDARY;
    private static final ModConfigSpec.DoubleValue SCARE_HANDS;
    private static final ModConfigSpec.IntValue JUMPSCARE_EFFECT_TICKS;
    private static final ModConfigSpec.DoubleValue BLOOD_MOON_CHANCE;
    private static final ModConfigSpec.BooleanValue ENTITY_RELATED_FIXES;
    private static final ModConfigSpec.BooleanValue ARMOR_ATTRIBUTE_FIX;
    private static final ModConfigSpec.BooleanValue BOSS_SET_DAMAGE_FIX;

    static {
        // One builder collects all common entries. Each push opens a TOML section and must be
        // matched by a pop before the next push, otherwise later keys nest inside the previous
        // section and their paths in the file change.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Several strings in one comment call become consecutive comment lines above the section
        // header in the file.
        b.comment(
                "Player weapons and armour. The macabre weapon/armour families sit on a clean ladder above netherite,",
                "applied as attribute modifiers (other mods and Curios keep working). The bespoke special weapons are",
                "left alone.").push("player_gear");
        // define with a boolean default yields a plain toggle with no range; the key string, not
        // the field name, is what appears in the file.
        GEAR_REBALANCE = b.comment("Use the macabre weapon/armour ladder (false = the items' original values).")
                .define("gearRebalance", true);
        // defineInRange fixes the default and the allowed bounds together: the default 1.0 is the
        // neutral multiplier, and values run from 0.1 to 10.0.
        WEAPON_DAMAGE_MULT = b.comment("Multiplier on every macabre weapon's damage (1.5 = +50%).")
                .defineInRange("weaponDamageMultiplier", 1.0, 0.1, 10.0);
        ARMOR_MULT = b.comment("Multiplier on every macabre armour piece's armour points and toughness.")
                .defineInRange("armorMultiplier", 1.0, 0.1, 10.0);
        // Unlike the multipliers in this section, this is an absolute damage value, so its range
        // runs from 1.0 to 1000.0 instead of 0.1 to 10.0.
        BOSS_WEAPON_DAMAGE = b.comment(
                        "Damage of the boss signature weapons (hemorrhage sword, the cleave, soaked gorescythe...),",
                        "before weaponDamageMultiplier.")
                .defineInRange("bossWeaponDamage", 32.0, 1.0, 1000.0);
        BOSS_ARMOR_MULT = b.comment("Extra multiplier on the five boss armour sets only (on top of armorMultiplier).")
                .defineInRange("bossArmorMultiplier", 1.0, 0.1, 10.0);
        b.pop();

        // Section armor_bonuses. Every amount here is bounded below by 0.0 except baalGravity,
        // which alone may be negative, down to -1.0.
        b.comment("Full-set armor bonuses (additive attribute modifier amounts).").push("armor_bonuses");
        BAAL_GRAVITY = b.comment("Baal set: gravity attribute change (negative = float more).")
                .defineInRange("baalGravity", -0.04, -1.0, 1.0);
        BAAL_MOVEMENT_SPEED = b.comment("Baal set: bonus movement speed.").defineInRange("baalMovementSpeed", 0.2, 0.0, 10.0);
        GOMORIA_BLOCK_REACH = b.comment("Gomoria set: bonus block reach.").defineInRange("gomoriaBlockReach", 3.5, 0.0, 64.0);
        GOMORIA_ENTITY_REACH = b.comment("Gomoria set: bonus entity reach.").defineInRange("gomoriaEntityReach", 3.0, 0.0, 64.0);
        VALAMON_ATTACK_KNOCKBACK = b.comment("Valamon set: bonus attack knockback.").defineInRange("valamonAttackKnockback", 2.0, 0.0, 10.0);
        VALAMON_ATTACK_SPEED = b.comment("Valamon set: bonus attack speed.").defineInRange("valamonAttackSpeed", 4.0, 0.0, 100.0);
        GARGAMAW_KNOCKBACK_RESISTANCE = b.comment("Gargamaw set: bonus knockback resistance.").defineInRange("gargamawKnockbackResistance", 2.0, 0.0, 10.0);
        // Health is counted in half-hearts, so the default 20.0 is ten hearts and the Gargamaw
        // default of 40.0 below is twenty.
        SET_MAX_HEALTH_T1 = b.comment("Gomoria/Baal/Valamon sets: bonus max health (in half-hearts).").defineInRange("setMaxHealthTier1", 20.0, 0.0, 1000.0);
        GARGAMAW_MAX_HEALTH_T2 = b.comment("Gargamaw set: bonus max health (in half-hearts).").defineInRange("gargamawMaxHealthTier2", 40.0, 0.0, 1000.0);
        MORPHEGOR_SWIM_SPEED = b.comment("Morphegor set: bonus swim speed.").defineInRange("morphegorSwimSpeed", 6.0, 0.0, 100.0);
        MORPHEGOR_ATTACK_DAMAGE = b.comment("Morphegor set: bonus attack damage.").defineInRange("morphegorAttackDamage", 11.0, 0.0, 1000.0);
        b.pop();

        // Section spawns. The cap is an integer count from 1 to 64, while both radii are block
        // distances as doubles from 1.0 to 128.0.
        b.comment("Spawn caps for static decoration/structure entities.").push("spawns");
        DECORATION_CAP = b.comment("Max decoration entities of a type within the radius before spawns are cancelled.")
                .defineInRange("decorationCap", 3, 1, 64);
        DECORATION_RADIUS = b.comment("Radius (blocks) for the decoration density check.")
                .defineInRange("decorationRadius", 16.0, 1.0, 128.0);
        WHIRLPOOL_RADIUS = b.comment("Radius (blocks) within which duplicate whirlpools are cancelled.")
                .defineInRange("whirlpoolRadius", 16.0, 1.0, 128.0);
        b.pop();

        b.comment("Boss-set damage interaction: while wearing a boss's full armor set, that boss hits you harder but every OTHER boss hits you softer.")
                .push("boss_sets");
        // Defaults 1.25 and 0.85 correspond to the +25% and -15% quoted in the bossSetDamageFix
        // comment further down. Changing either default leaves that text out of step.
        BOSS_SET_OWN_MULT = b.comment("Damage multiplier from the SAME boss whose set you wear (1.25 = +25%).")
                .defineInRange("ownSetDamageMultiplier", 1.25, 0.0, 100.0);
        BOSS_SET_OTHER_MULT = b.comment("Damage multiplier from any OTHER boss while wearing a boss set (0.85 = -15%).")
                .defineInRange("otherBossDamageMultiplier", 0.85, 0.0, 100.0);
        b.pop();

        // Section mobs. Health multipliers have a floor of 0.1, but damage multipliers may be set
        // to 0.0.
        b.comment("Macabre mobs (not bosses). Health and damage are multiplied on top of each mob's own stats.").push("mobs");
        MOB_HEALTH = b.comment("Health multiplier for macabre mobs.").defineInRange("mobHealthMultiplier", 2.0, 0.1, 50.0);
        MOB_DAMAGE = b.comment("Damage multiplier for macabre mobs.").defineInRange("mobDamageMultiplier", 2.0, 0.0, 50.0);
        BIG_MOB_HEALTH = b.comment("Health multiplier for the big ones instead (marrow, brainhemoth, trunk, handtree, giant).")
                .defineInRange("bigMobHealthMultiplier", 3.0, 0.1, 50.0);
        BIG_MOB_DAMAGE = b.comment("Damage multiplier for the big ones.").defineInRange("bigMobDamageMultiplier", 3.0, 0.0, 50.0);
        b.pop();

        b.comment("Bosses: the five False Prophets (and Morphegor's split form) and the Dead God.").push("bosses");
        BOSS_HEALTH_BONUS = b.comment("Flat extra health every boss gets (half-hearts).").defineInRange("bossHealthBonus", 320.0, 0.0, 100000.0);
        BOSS_HEALTH_MULT = b.comment("Multiplier on boss health, after the bonus (2.0 = a fight twice as long).").defineInRange("bossHealthMultiplier", 1.0, 0.1, 50.0);
        BOSS_DAMAGE_MULT = b.comment("Multiplier on damage bosses and their minions/projectiles deal to players.").defineInRange("bossDamageMultiplier", 1.0, 0.0, 100.0);
        // Values are in ticks at 20 per second, so the default 30 is 1.5 s and the upper bound of
        // 600 is 30 s.
        BOSS_COOLDOWN_TICKS = b.comment("After a boss uses an ability it waits this long before the next (ticks, 20 = 1 s).").defineInRange("abilityCooldownTicks", 30, 0, 600);
        // This comment is the only one for the gap pair; abilityGapMaxTicks on the next line is
        // defined without one. The builder checks each value only against its own range (0 to 600,
        // and 1 to 1200), so nothing here ties the minimum to the maximum.
        BOSS_GAP_MIN_TICKS = b.comment("...plus a random extra wait between these two (ticks). Lower = relentless.").defineInRange("abilityGapMinTicks", 1, 0, 600);
        BOSS_GAP_MAX_TICKS = b.defineInRange("abilityGapMaxTicks", 20, 1, 1200);
        b.pop();

        b.comment(
                "Time-based difficulty: every few nights a player spends in a macabre dimension, macabre mobs get",
                "a little stronger (health and damage), up to a cap.").push("difficulty");
        TIME_DIFFICULTY = b.comment("Mobs grow stronger over time.").define("timeScaling", true);
        NIGHTS_PER_STEP = b.comment("Nights per step.").defineInRange("nightsPerStep", 3, 1, 1000);
        PERCENT_PER_STEP = b.comment("Health and damage added per step, in percent.").defineInRange("percentPerStep", 3.0, 0.0, 1000.0);
        // The lower bound of 1.0 keeps the cap at or above the original stats, as the comment
        // defines the multiplier.
        DIFFICULTY_CAP = b.comment("The most it can reach, as a multiplier of the original stats (3.0 = triple).").defineInRange("maxMultiplier", 3.0, 1.0, 100.0);
        b.pop();

        b.comment("Pit jumpscares.").push("jumpscares");
        JUMPSCARES = b.comment("Jumpscares happen at all.").define("jumpscares", true);
        // The range starts at 0.0, so this multiplier can be set to zero.
        JUMPSCARE_FREQUENCY = b.comment("How often (1.0 = normal, 2.0 = twice as often, 0.5 = half).").defineInRange("frequencyMultiplier", 1.0, 0.0, 1000.0);
        // The first string heads all three weight entries and the second labels primaryWeight; the
        // next two entries carry only their own labels. As relative weights, settings of 1, 1 and
        // 2 give the hands 2 of 4 shares, half of all picks.
        SCARE_PRIMARY = b.comment("The ratio between the three kinds (relative weights, 0 switches one off).", "The first face sequence:").defineInRange("primaryWeight", 1.0, 0.0, 100.0);
        SCARE_SECONDARY = b.comment("The second face sequence:").defineInRange("secondaryWeight", 1.0, 0.0, 100.0);
        SCARE_HANDS = b.comment("The reaching hands:").defineInRange("reachingHandsWeight", 1.0, 0.0, 100.0);
        JUMPSCARE_EFFECTS = b.comment("A jumpscare also slows, blinds, fatigues and nauseates you briefly.").define("jumpscareEffects", true);
        // The default 120 ticks is 6 s. The maximum of 12000 ticks is 10 minutes.
        JUMPSCARE_EFFECT_TICKS = b.comment("How long those effects last (ticks).").defineInRange("effectDurationTicks", 120, 0, 12000);
        b.pop();

        b.comment("World events.").push("events");
        // This is a probability between 0.0 and 1.0, unlike severChancePercent below, which is an
        // integer percent from 0 to 100.
        BLOOD_MOON_CHANCE = b.comment("Chance each night in the Pit becomes a Blood Moon (0.05 = 5%).").defineInRange("bloodMoonChance", 0.05, 0.0, 1.0);
        b.pop();

        // Section fixes. The three toggles are read through entityRelatedFixes, armorAttributeFix
        // and bossSetDamageFix.
        b.comment("Toggles for the merged optimization/compatibility fixes.").push("fixes");
        ENTITY_RELATED_FIXES = b.comment("Spawn caps, frozen decoration entities, suffocation immunity, whirlpool dedup, whisper mute.").define("entityRelatedFixes", true);
        ARMOR_ATTRIBUTE_FIX = b.comment("Apply full-set armor bonuses as attribute modifiers (mod/Curios compatible).").define("armorAttributeFix", true);
        BOSS_SET_DAMAGE_FIX = b.comment("Enable the boss-set damage interaction (own boss +25%, other bosses -15%).").define("bossSetDamageFix", true);
        b.pop();

        b.comment("Severed: limbs can be cut off macabre mobs, and dead mobs fall as physics ragdolls (drawn by each client).").push("severed");
        SEVERING = b.comment("Hits can sever limbs (legs slow, arms weaken, losing the head bleeds out).").define("severing", true);
        // An integer percent, so the default 33 means 33 chances in 100, not 0.33.
        SEVER_CHANCE = b.comment("Chance (percent) that a qualifying hit severs the limb it landed on.").defineInRange("severChancePercent", 33, 0, 100);
        RAGDOLLS = b.comment("Dead macabre mobs (not bosses) collapse as ragdolls instead of sinking into the ground.").define("ragdolls", true);
        b.pop();

        // Build has to come after the last pop. Entries defined on b after this call would not
        // belong to SPEC.
        SPEC = b.build();

        // A separate builder, so the client file can reuse the section name "severed" without
        // merging with the common file's section of that name.
        ModConfigSpec.Builder c = new ModConfigSpec.Builder();
        c.comment("Severed pack, client side (purely visual).").push("severed");
        PLANT_SWAY = c.comment("Plants and vines bend around anything moving through them and spring back.").define("plantSway", true);
        // Both limits accept 0 as their lower bound.
        MAX_RAGDOLLS = c.comment("Most ragdolls kept at once (oldest vanish first).").defineInRange("maxRagdolls", 14, 0, 64);
        MAX_LIMB_PIECES = c.comment("Most severed limbs lying around at once (oldest vanish first).").defineInRange("maxLimbPieces", 48, 0, 256);
        c.pop();
        CLIENT_SPEC = c.build();
    }

    /**
     * Private constructor: the class holds only static state and is never instantiated.
     */
    private MacabreFixConfig() {}

    /**
     * Each getter unboxes the Double, Integer or Boolean that get() returns into a primitive. A
     * caller that needs one consistent value across a single operation should read it once and
     * keep the result.
     */
    public static double baalGravity() { return BAAL_GRAVITY.get(); }
    public static double baalMovementSpeed() { return BAAL_MOVEMENT_SPEED.get(); }
    public static double gomoriaBlockReach() { return GOMORIA_BLOCK_REACH.get(); }
    public static double gomoriaEntityReach() { return GOMORIA_ENTITY_REACH.get(); }
    public static double valamonAttackKnockback() { return VALAMON_ATTACK_KNOCKBACK.get(); }
    public static double valamonAttackSpeed() { return VALAMON_ATTACK_SPEED.get(); }
    public static double gargamawKnockbackResistance() { return GARGAMAW_KNOCKBACK_RESISTANCE.get(); }
    public static double setMaxHealthTier1() { return SET_MAX_HEALTH_T1.get(); }
    public static double gargamawMaxHealthTier2() { return GARGAMAW_MAX_HEALTH_T2.get(); }
    public static double morphegorSwimSpeed() { return MORPHEGOR_SWIM_SPEED.get(); }
    public static double morphegorAttackDamage() { return MORPHEGOR_ATTACK_DAMAGE.get(); }
    /**
     * The IntValue getters return int; the remaining numeric getters return double.
     */
    public static int decorationCap() { return DECORATION_CAP.get(); }
    public static double decorationRadius() { return DECORATION_RADIUS.get(); }
    public static double whirlpoolRadius() { return WHIRLPOOL_RADIUS.get(); }
    public static double bossSetOwnMultiplier() { return BOSS_SET_OWN_MULT.get(); }
    public static double bossSetOtherMultiplier() { return BOSS_SET_OTHER_MULT.get(); }
    /**
     * These three getters read the toggles of the fixes section.
     */
    public static boolean entityRelatedFixes() { return ENTITY_RELATED_FIXES.get(); }
    public static boolean armorAttributeFix() { return ARMOR_ATTRIBUTE_FIX.get(); }
    public static boolean bossSetDamageFix() { return BOSS_SET_DAMAGE_FIX.get(); }

    /**
     * The getters from here on read the player_gear, bosses, difficulty, jumpscares, events and
     * severed entries.
     */
    public static boolean gearRebalance() { return GEAR_REBALANCE.get(); }
    public static double weaponDamageMultiplier() { return WEAPON_DAMAGE_MULT.get(); }
    public static double armorMultiplier() { return ARMOR_MULT.get(); }
    public static int bossCooldownTicks() { return BOSS_COOLDOWN_TICKS.get(); }
    public static int bossGapMinTicks() { return BOSS_GAP_MIN_TICKS.get(); }
    public static int bossGapMaxTicks() { return BOSS_GAP_MAX_TICKS.get(); }
    public static double bossDamageMultiplier() { return BOSS_DAMAGE_MULT.get(); }
    public static double bossWeaponDamage() { return BOSS_WEAPON_DAMAGE.get(); }
    public static double bossArmorMultiplier() { return BOSS_ARMOR_MULT.get(); }
    /** {@code big} selects the big-mob stat instead of the normal one. */
    public static double mobHealthMultiplier(boolean big) { return big ? BIG_MOB_HEALTH.get() : MOB_HEALTH.get(); }
    /**
     * Same selection as mobHealthMultiplier: with the defaults, big = true gives 3.0 and big =
     * false gives 2.0.
     */
    public static double mobDamageMultiplier(boolean big) { return big ? BIG_MOB_DAMAGE.get() : MOB_DAMAGE.get(); }
    public static double bossHealthBonus() { return BOSS_HEALTH_BONUS.get(); }
    public static double bossHealthMultiplier() { return BOSS_HEALTH_MULT.get(); }
    public static boolean timeDifficulty() { return TIME_DIFFICULTY.get(); }
    public static int nightsPerStep() { return NIGHTS_PER_STEP.get(); }
    public static double percentPerStep() { return PERCENT_PER_STEP.get(); }
    public static double difficultyCap() { return DIFFICULTY_CAP.get(); }
    public static boolean jumpscares() { return JUMPSCARES.get(); }
    public static double jumpscareFrequency() { return JUMPSCARE_FREQUENCY.get(); }

    /** The three weights: 0 = primary, 1 = secondary, anything else = reaching hands. */
    public static double jumpscareWeight(int visual) {
        // Any index other than 0 or 1, including negatives such as -1 or larger values such as 5,
        // falls through to the reaching-hands weight rather than failing.
        return visual == 0 ? SCARE_PRIMARY.get() : visual == 1 ? SCARE_SECONDARY.get() : SCARE_HANDS.get();
    }

    public static boolean jumpscareEffects() { return JUMPSCARE_EFFECTS.get(); }
    public static int jumpscareEffectTicks() { return JUMPSCARE_EFFECT_TICKS.get(); }
    public static double bloodMoonChance() { return BLOOD_MOON_CHANCE.get(); }
    public static boolean severing() { return SEVERING.get(); }
    public static boolean ragdolls() { return RAGDOLLS.get(); }
    public static int severChancePercent() { return SEVER_CHANCE.get(); }
    /**
     * These three getters read CLIENT_SPEC, not SPEC.
     */
    public static boolean plantSway() { return PLANT_SWAY.get(); }
    public static int maxRagdolls() { return MAX_RAGDOLLS.get(); }
    public static int maxLimbPieces() { return MAX_LIMB_PIECES.get(); }

    @SubscribeEvent
    public static void onConstruct(FMLConstructModEvent event) {
        // During this event the active container is the one for this mod, so both registrations
        // below attach to it.
        ModContainer container = ModLoadingContext.get().getActiveContainer();
        // The file names are fixed here: the common spec goes to macabre-common.toml and, on the
        // next line, the client spec to macabre-client.toml.
        container.registerConfig(ModConfig.Type.COMMON, SPEC, "macabre-common.toml");
        container.registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC, "macabre-client.toml");
    }
}
