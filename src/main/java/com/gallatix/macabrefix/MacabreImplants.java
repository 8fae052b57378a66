package com.gallatix.macabrefix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Organ implants: every seated organ strengthens the gifts and the curses of the Prophet the player was seeded for,
 * and every seated organ may be rejected by the body.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreImplants {
    private MacabreImplants() {}

    /** The implantable organs; the ordinal is the organ's bit in the persisted mask. */
    public enum Organ {
        /**
         * Constant order is persisted: the ordinal picks the mask bit, so inserting or reordering
         * constants moves every saved bit onto a different organ. New organs belong at the end.
         */
        HEART("heart", "Heart"),
        BRAIN("brain", "Brain"),
        EYES("eye", "Eyes"),
        LUNGS("lungs", "Lungs"),
        STOMACH("stomach", "Stomach"),
        LIVER("liver", "Liver"),
        KIDNEYS("kidneys", "Kidneys"),
        INTESTINES("intestines", "Intestines"),
        BONES("cracking_bone", "Bones"),
        SINEW("loose_sinew", "Sinew"),
        BLOOD("blood_clot", "Blood");

        /** The item's registry path in the macabre namespace. */
        public final String item;
        /** The organ's display name. */
        public final String title;

        Organ(String item, String title) {
            this.item = item;
            this.title = title;
        }

        /**
         * Example: LIVER has ordinal 5, so its bit is 1 << 5 = 32. Eleven organs use bits 0 to 10,
         * which fits an int.
         */
        public int bit() {
            return 1 << ordinal();
        }

        /** The effect this organ inflicts when the body rejects it. */
        Holder<MobEffect> failure() {
            return switch (this) {
                case HEART -> macabre("hemorrhage", MobEffects.WITHER);
                case BRAIN -> macabre("dread", MobEffects.NAUSEA);
                case EYES -> MobEffects.BLINDNESS;
                case LUNGS -> MobEffects.SLOWNESS;
                case STOMACH -> MobEffects.NAUSEA;
                case LIVER -> MobEffects.POISON;
                case KIDNEYS -> MobEffects.WEAKNESS;
                case INTESTINES -> MobEffects.HUNGER;
                case BONES -> MobEffects.MINING_FATIGUE;
                // The Macabre effects may be unregistered (null), so each has a vanilla fallback.
                case SINEW -> MacabreEffects.RIGOR != null ? MacabreEffects.RIGOR : MobEffects.SLOWNESS;
                case BLOOD -> MacabreEffects.INFECTED != null ? MacabreEffects.INFECTED : MobEffects.WEAKNESS;
            };
        }
    }

    /**
     * Upper bound of the implant attribute's range.
     */
    public static final int ORGANS = Organ.values().length;

    /** Synced attribute holding the number of implanted organs. */
    public static Holder<Attribute> IMPLANTS;

    /** Persisted: the implanted-organ bitmask (bit order = {@link Organ} ordinal). */
    static final String MASK = "implants";

    /** Persisted: the Prophet the implants were seated for. */
    static final String PROPHET = "implant_prophet";

    /** Persisted: the game time until which Morphegor's berserk rage lasts. */
    private static final String BERSERK = "implant_berserk";

    /** Persisted: the exhaustion level seen on the previous tick. */
    private static final String LAST_EXHAUSTION = "implant_exh";

    private static final Identifier MOD = Identifier.fromNamespaceAndPath("macabre", "implant");

    /** Harmful effect id to the beneficial effect Valamon turns it into; filled on first use. */
    private static final Map<String, Holder<MobEffect>> REVERSE = new HashMap<>();

    // --------------------------------------------------------------------------------------------
    // Reading the flesh
    // --------------------------------------------------------------------------------------------

    private static Holder<MobEffect> macabre(String path, Holder<MobEffect> fallback) {
        // Falls back when no effect with that id is registered.
        return BuiltInRegistries.MOB_EFFECT.get(Identifier.fromNamespaceAndPath("macabre", path))
                .<Holder<MobEffect>>map(h -> h)
                .orElse(fallback);
    }

    /** The raw organ bitmask - 0 without implants. */
    public static int mask(Player player) {
        return MacabreFaith.persisted(player).getIntOr(MASK, 0);
    }

    /** How many organs are implanted. */
    public static int count(Player player) {
        return Integer.bitCount(mask(player));
    }

    /** The Prophet the implants serve, or "" without implants. */
    public static String prophet(Player player) {
        // With no organ bits set, any stored prophet string is ignored.
        return count(player) == 0 ? "" : MacabreFaith.persisted(player).getStringOr(PROPHET, "");
    }

    /** The organ an item is, or null if it is no organ of ours. */
    public static Organ organOf(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!id.getNamespace().equals("macabre")) {
            return null;
        }
        for (Organ o : Organ.values()) {
            if (o.item.equals(id.getPath())) {
                return o;
            }
        }
        return null;
    }

    /** How strongly the implants act: grows with the number of organs and with faith. */
    static double strength(Player player) {
        // Example: 4 organs at faith 50 give 4 * (0.5 + 0.5) = 4.0. At faith 0 each organ adds
        // 0.5.
        return count(player) * (0.5 + MacabreFaith.persisted(player).getIntOr("faith", 0) / 100.0);
    }

    private static boolean serves(Player player, String prophet) {
        return count(player) > 0 && prophet.equals(prophet(player));
    }

    // --------------------------------------------------------------------------------------------
    // The Seeding rite
    // --------------------------------------------------------------------------------------------

    /**
     * Seat or cut one organ: sets or clears its bit, records the Prophet when seating (and forgets it once no organ
     * remains), and reapplies the attribute modifiers.
     */
    public static void set(ServerPlayer player, Organ organ, boolean present, String forProphet) {
        CompoundTag d = MacabreFaith.persisted(player);
        int m = d.getIntOr(MASK, 0);
        // Setting an already set bit, or clearing a clear one, leaves the mask unchanged.
        m = present ? m | organ.bit() : m & ~organ.bit();
        d.putInt(MASK, m);
        if (present) {
            // Seating any organ rebinds every implanted organ to this prophet.
            d.putString(PROPHET, forProphet);
        } else if (m == 0) {
            // The prophet is forgotten only when the last organ is cut.
            d.remove(PROPHET);
        }
        refresh(player);
    }

    // --------------------------------------------------------------------------------------------
    // The translations
    // --------------------------------------------------------------------------------------------

    /**
     * Reapply every implant modifier - call after any change to the mask, faith, or prophet, and on
     * join/respawn/dimension change. Every value follows from (count, prophet, strength), so nothing is saved.
     */
    public static void refresh(ServerPlayer player) {
        int n = count(player);
        String p = prophet(player);
        double s = strength(player);

        // Mirror the implant count in the synced attribute
        AttributeInstance skin = IMPLANTS == null ? null : player.getAttribute(IMPLANTS);
        // IMPLANTS stays null until registration has run, and a player may lack the attribute.
        if (skin != null) {
            skin.setBaseValue(n);
        }
        // Movement: Baal and Morphegor hurry, Gargamaw slows
        mod(player, Attributes.MOVEMENT_SPEED, "speed", switch (p) {
            case "baal" -> 0.04 * s;
            case "gargamaw" -> -Math.min(0.5, 0.035 * n);
            case "morphegor" -> 0.02 * s;
            default -> 0.0;
        }, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        mod(player, Attributes.JUMP_STRENGTH, "jump", p.equals("baal") ? 0.04 * s : 0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Baal: higher steps and safer falls, paid for in armour
        mod(player, Attributes.STEP_HEIGHT, "step", p.equals("baal") ? Math.min(1.0, 0.12 * s) : 0, AttributeModifier.Operation.ADD_VALUE);
        mod(player, Attributes.SAFE_FALL_DISTANCE, "fall", p.equals("baal") ? 0.6 * s : 0, AttributeModifier.Operation.ADD_VALUE);
        // This modifier and the Gargamaw one below act on ARMOR under different names. Sharing a
        // name would make one overwrite the other.
        mod(player, Attributes.ARMOR, "armor_mult", p.equals("baal") ? -Math.min(0.6, 0.06 * n) : 0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Gargamaw: armour, toughness and knockback resistance
        mod(player, Attributes.ARMOR, "armor", p.equals("gargamaw") ? 1.2 * s : 0, AttributeModifier.Operation.ADD_VALUE);
        mod(player, Attributes.ARMOR_TOUGHNESS, "toughness", p.equals("gargamaw") ? 0.5 * s : 0, AttributeModifier.Operation.ADD_VALUE);
        mod(player, Attributes.KNOCKBACK_RESISTANCE, "knockback", p.equals("gargamaw") ? Math.min(1.0, 0.05 * s) : 0, AttributeModifier.Operation.ADD_VALUE);
        // Max health: Gargamaw thickens the hide; a Morphegor servant loses health with every organ implanted
        mod(player, Attributes.MAX_HEALTH, "health", switch (p) {
            case "gargamaw" -> 1.5 * s;
            // 2 health per organ, so the 14 cap is reached at seven organs.
            case "morphegor" -> -Math.min(2.0 * n, 14.0); // loss capped at 14 health
            default -> 0.0;
        }, AttributeModifier.Operation.ADD_VALUE);
        // Morphegor hits harder and faster; Gargamaw attacks slower
        mod(player, Attributes.ATTACK_DAMAGE, "damage", p.equals("morphegor") ? 0.06 * s : 0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        mod(player, Attributes.ATTACK_SPEED, "attack_speed", switch (p) {
            case "morphegor" -> 0.05 * s;
            case "gargamaw" -> -Math.min(0.5, 0.04 * n);
            default -> 0.0;
        }, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // A lowered max health does not lower current health by itself, so it is clamped here.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    private static void mod(Player player, Holder<Attribute> attr, String name, double amount, AttributeModifier.Operation op) {
        AttributeInstance inst = player.getAttribute(attr);
        if (inst == null) {
            return;
        }
        // Example: "speed" yields the id macabre:implant_speed. Each name owns exactly one
        // modifier.
        Identifier id = MOD.withSuffix("_" + name);
        // A zero amount removes the modifier, so a changed prophet or a lost organ leaves no stale
        // bonus behind.
        if (amount == 0) {
            inst.removeModifier(id);
        } else {
            // Transient modifiers are not saved with the player, which is why refresh runs on
            // login, respawn and dimension change.
            inst.addOrUpdateTransientModifier(new AttributeModifier(id, amount, op));
        }
    }

    // --------------------------------------------------------------------------------------------
    // Gifts of use
    // --------------------------------------------------------------------------------------------

    /** Morphegor's servants frighten three times as much. */
    public static double scareMultiplier(Entity entity) {
        return entity instanceof Player p && serves(p, "morphegor") ? 3.0 : 1.0;
    }

    /** One prayer roll, plus one per implanted organ. */
    public static int prayerRolls(Player player) {
        return 1 + count(player);
    }

    // --------------------------------------------------------------------------------------------
    // Events
    // --------------------------------------------------------------------------------------------

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) refresh(p);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) refresh(p);
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) refresh(p);
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isAlive()) {
            return;
        }
        int n = count(player);
        if (n == 0) {
            return;
        }
        // Rejection: every 10 seconds each implanted organ may fail
        if (player.tickCount % 200 == 0) {
            rejection(player, n);
        }
        String p = prophet(player);
        // Gomoria: food, thirst and air are kept short
        if (p.equals("gomoria")) starve(player);
        // Valamon: hostile mobs sense the player from beyond their follow range
        if (p.equals("valamon") && player.tickCount % 20 == 0) beSensed(player, n);
        // Morphegor: angry particles while berserk
        if (p.equals("morphegor") && berserk(player) && player.tickCount % 4 == 0) {
            player.level().sendParticles(ParticleTypes.ANGRY_VILLAGER, player.getX(), player.getY() + 1.8, player.getZ(), 1, 0.3, 0.2, 0.3, 0.0);
        }
    }

    /** Each implanted organ independently may be rejected, inflicting its failure effect. */
    private static void rejection(ServerPlayer player, int n) {
        CompoundTag d = MacabreFaith.persisted(player);
        int m = d.getIntOr(MASK, 0);
        // Example: eleven organs give 0.015 + 0.005 * 10 = 6.5% per organ per roll.
        double chance = 0.015 + 0.005 * (n - 1); // 1.5% per roll for one organ, +0.5% for each further organ
        // Ticks: 52 for one organ, 172 for eleven.
        int duration = 40 + 12 * n;
        int amp = n >= 8 ? 1 : 0; // level II from eight organs on
        for (Organ o : Organ.values()) {
            // Every implanted organ rolls on its own, so one roll can inflict several effects at
            // once.
            if ((m & o.bit()) != 0 && player.getRandom().nextDouble() < chance) {
                player.addEffect(new MobEffectInstance(o.failure(), duration, amp, false, true));
            }
        }
    }

    // ---------------------------------------- Gomoria ----------------------------------------

    private static void starve(ServerPlayer player) {
        FoodData food = player.getFoodData();
        // Food is capped at 16
        if (food.getFoodLevel() > 16) {
            food.setFoodLevel(16);
        }
        // Extra exhaustion: a fifth of what was spent since the last tick (the level wraps at 4)
        CompoundTag d = player.getPersistentData();
        float e = food.exhaustionLevel;
        float last = d.getFloatOr(LAST_EXHAUSTION, 0f);
        // The exhaustion level drops by 4 when it passes 4. Example: last 3.5 and now 0.7 give 0.7
        // + 4 - 3.5 = 1.2 spent.
        float spent = e >= last ? e - last : e + 4f - last;
        if (spent > 0 && spent < 4f) { // jumps of 4 or more are not ordinary accrual and are not charged
            food.addExhaustion(spent * 0.2f);
        }
        // The level is read after the surcharge is added, so the surcharge is not counted as spent
        // on the next tick.
        d.putFloat(LAST_EXHAUSTION, food.exhaustionLevel);
        // Thirst is capped at 16
        if (MacabreThirst.getThirst(player) > 16) {
            MacabreThirst.setThirst(player, 16);
        }
        // Air: a smaller lung, and under water it runs out faster now and then
        int maxAir = player.getMaxAirSupply() - 120;
        if (player.getAirSupply() > maxAir) {
            player.setAirSupply(maxAir);
        } else if (player.isUnderWater() && player.getRandom().nextFloat() < 0.2f) {
            player.setAirSupply(player.getAirSupply() - 1);
        }
    }

    // ---------------------------------------- Valamon ----------------------------------------

    private static void beSensed(ServerPlayer player, int n) {
        if (player.isCreative() || player.isSpectator()) {
            return;
        }
        // Example: with follow range 16 and four or more organs, mobs between 16 and 24 blocks are
        // drawn in.
        double extra = Math.min(0.5, 0.125 * n);
        // Only mobs inside the 48-block box are checked, whatever their extended range.
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(48.0),
                m -> m instanceof Enemy && m.getTarget() == null)) {
            double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
            double d = mob.distanceTo(player);
            // Only mobs just out of their normal range are drawn in
            if (d > range && d <= range * (1.0 + extra) && mob.hasLineOfSight(player)) {
                mob.setTarget(player);
            }
        }
    }

    // ---------------------------------------- Morphegor ----------------------------------------

    private static boolean berserk(Player player) {
        // Stored as an absolute game time. Without the key, the default of 0 means not berserk.
        return player.getPersistentData().getLongOr(BERSERK, 0L) > player.level().getGameTime();
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        DamageSource source = event.getSource();
        // The attacker's Prophet shapes the blow
        if (source.getEntity() instanceof ServerPlayer attacker && attacker != event.getEntity() && count(attacker) > 0) {
            String p = prophet(attacker);
            if (p.equals("morphegor")) {
                // While berserk there is no new roll, so hits do not extend the rage.
                if (berserk(attacker)) {
                    // Berserk: triple damage, paid for in the attacker's own blood
                    event.setAmount(event.getAmount() * 3.0F);
                    attacker.hurtServer(attacker.level(), BossMoves.bleeding(attacker.level()), 2.0F);
                } else if (attacker.getRandom().nextDouble() < Math.min(0.25, 0.03 * count(attacker))) {
                    // 100 ticks is 5 seconds of rage.
                    attacker.getPersistentData().putLong(BERSERK, attacker.level().getGameTime() + 100L);
                    attacker.sendOverlayMessage(Component.literal("\u00a74Morphegor's flesh takes over - you go berserk!"));
                    attacker.level().playSound(null, attacker.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 0.8F, 1.3F);
                }
            } else if (p.equals("gomoria") && (source.getDirectEntity() instanceof Projectile
                    || source.is(DamageTypeTags.IS_PROJECTILE) || source.is(DamageTypes.MAGIC)
                    || source.is(DamageTypes.INDIRECT_MAGIC))) {
                // Gomoria: stronger projectiles and magic
                event.setAmount(event.getAmount() * (float) (1.0 + 0.08 * strength(attacker)));
            }
        }
        // Valamon's servants may deflect projectiles
        if (event.getEntity() instanceof ServerPlayer victim && serves(victim, "valamon")
                && source.is(DamageTypeTags.IS_PROJECTILE)
                && victim.getRandom().nextDouble() < Math.min(0.5, 0.1 * strength(victim))) {
            // Cancelling drops the whole hit. The chance reaches its 50% cap at strength 5.
            event.setCanceled(true);
            victim.level().playSound(null, victim.blockPosition(), SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 0.8F, 1.4F);
            victim.level().sendParticles(ParticleTypes.ENCHANTED_HIT, victim.getX(), victim.getY() + 1.0, victim.getZ(), 8, 0.3, 0.4, 0.3, 0.1);
        }
    }

    /** Valamon may turn an incoming harmful effect into its beneficial counterpart. */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !serves(player, "valamon")) {
            return;
        }
        MobEffectInstance incoming = event.getEffectInstance();
        if (incoming.getEffect().value().getCategory() != MobEffectCategory.HARMFUL) {
            return;
        }
        Holder<MobEffect> gift = reversal(incoming.getEffect());
        // Strength 4 or more always turns the effect.
        if (gift != null && player.getRandom().nextDouble() < Math.min(1.0, 0.25 * strength(player))) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            MobEffectInstance turned = new MobEffectInstance(gift, incoming.getDuration(), incoming.getAmplifier(),
                    incoming.isAmbient(), incoming.isVisible());
            // Applied later on the server thread, outside this event
            player.level().getServer().execute(() -> player.addEffect(turned));
        }
    }

    /**
     * The map is filled once, on first call. Keys are full effect ids such as minecraft:poison.
     */
    private static Holder<MobEffect> reversal(Holder<MobEffect> harmful) {
        if (REVERSE.isEmpty()) {
            REVERSE.put(key(MobEffects.POISON), MobEffects.REGENERATION);
            REVERSE.put(key(MobEffects.WITHER), MobEffects.REGENERATION);
            REVERSE.put(key(MobEffects.SLOWNESS), MobEffects.SPEED);
            REVERSE.put(key(MobEffects.MINING_FATIGUE), MobEffects.HASTE);
            REVERSE.put(key(MobEffects.WEAKNESS), MobEffects.STRENGTH);
            REVERSE.put(key(MobEffects.HUNGER), MobEffects.SATURATION);
            REVERSE.put(key(MobEffects.INSTANT_DAMAGE), MobEffects.INSTANT_HEALTH);
            REVERSE.put("macabre:hemorrhage", MobEffects.REGENERATION);
            REVERSE.put("macabre:infected", MobEffects.REGENERATION);
            REVERSE.put("macabre:rigor", MobEffects.SPEED);
            REVERSE.put("macabre:corroded", MobEffects.RESISTANCE);
            REVERSE.put("macabre:carved", MobEffects.RESISTANCE);
            REVERSE.put("macabre:heavy", MobEffects.SPEED);
        }
        // Effects with no mapping give null and apply unchanged.
        return REVERSE.get(key(harmful));
    }

    private static String key(Holder<MobEffect> effect) {
        return effect.unwrapKey().map(k -> k.identifier().toString()).orElse("");
    }

    /** The implanted organs, in ordinal order. */
    public static List<Organ> implanted(Player player) {
        List<Organ> out = new ArrayList<>();
        int m = mask(player);
        for (Organ o : Organ.values()) {
            if ((m & o.bit()) != 0) {
                out.add(o);
            }
        }
        return out;
    }

    /** Registers the implant-count attribute and gives it to players. */
    @EventBusSubscriber(modid = "macabre")
    public static final class Reg {
        private Reg() {}

        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            event.register(Registries.ATTRIBUTE, h -> {
                // Range 0 to ORGANS with default 0. It is syncable so clients can read the count.
                Attribute attr = new RangedAttribute("attribute.macabre.implants", 0.0, 0.0, MacabreImplants.ORGANS)
                        .setSyncable(true);
                h.register(Identifier.fromNamespaceAndPath("macabre", "implants"), attr);
                // IMPLANTS is set only here, hence the null checks wherever it is read.
                MacabreImplants.IMPLANTS = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attr);
            });
        }

        @SubscribeEvent
        public static void onModifyAttributes(EntityAttributeModificationEvent event) {
            if (MacabreImplants.IMPLANTS != null) {
                event.add(EntityTypes.PLAYER, MacabreImplants.IMPLANTS, 0.0);
            }
        }
    }
}
