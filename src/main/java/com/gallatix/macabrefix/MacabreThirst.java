/*
 * Tracks a thirst value for players, kept as the base value of a registered attribute clamped to
 * 0–20, and drains it only while a player is in the pit or limbo dimensions. Each server tick,
 * onTick adds exhaustion to a float in the player's persistent data and turns each 8 points into
 * one point of thirst lost. applyEffects then gives random debuffs once thirst is 6 or lower, and
 * they grow more frequent, stronger and longer as thirst falls. Finishing certain macabre drinks
 * or any food raises thirst. Right-clicking fills, refills or sips from blood bottles. All writes
 * go through setThirst: if the attribute is missing, reads return 20 and writes do nothing.
 */
package com.gallatix.macabrefix;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreThirst {
    private MacabreThirst() {}
    /**
     * Returns true only for the two dimension keys declared below; it gates both the per-tick
     * drain and bottle filling at water.
     */
    public static boolean inMacabreDim(Player player) {
        net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dim = player.level().dimension();
        return dim == THE_PIT || dim == LIMBO;
    }

    private static final net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> THE_PIT =
            net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.DIMENSION,
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "the_pit"));
    private static final net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> LIMBO =
            net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.DIMENSION,
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "limbo"));

    /**
     * Falls back to 20, meaning full, when registration has not set the holder or the player lacks
     * the attribute; it reads the base value, so attribute modifiers are ignored.
     */
    public static double getThirst(Player player) {
        net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attr = MacabreThirstReg.THIRST;
        net.minecraft.world.entity.ai.attributes.AttributeInstance a =
                attr == null ? null : player.getAttribute(attr);
        return a == null ? 20.0 : a.getBaseValue();
    }

    public static void setThirst(Player player, double value) {
        net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attr = MacabreThirstReg.THIRST;
        net.minecraft.world.entity.ai.attributes.AttributeInstance a =
                attr == null ? null : player.getAttribute(attr);
        if (a == null) {
            return;
        }
        // Clamps to 0–20, so 18 plus 6 stores 20 and 0.5 minus 1 stores 0.
        a.setBaseValue(Math.max(0.0, Math.min(20.0, value)));
    }

    public static void addThirst(Player player, double delta) {
        // The delta may be negative; clamping happens in setThirst.
        setThirst(player, getThirst(player) + delta);
    }

    private static final String EXH_KEY = "macabreThirstExh";
    /**
     * When idle, 8 points take 1600 ticks per thirst point; sprinting adds 0.02 for 0.025 per
     * tick, which is 320 ticks per point.
     */
    private static final float EXHAUSTION_PER_TICK = 0.005f;

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Drain runs only on the server and only for players in neither creative nor spectator
        // mode.
        if (player.level().isClientSide() || player.isCreative() || player.isSpectator()) {
            return;
        }
        if (!inMacabreDim(player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        // A missing key starts the accumulator at 0.
        float exh = data.getFloatOr(EXH_KEY, 0f);

        exh += EXHAUSTION_PER_TICK;
        if (player.isSprinting()) {
            exh += 0.02f;
        }

        // every 8 points of accumulated exhaustion cost one point of thirst
        if (exh >= 8.0f) {
            // Subtracting rather than resetting keeps the overshoot, so no exhaustion is lost
            // between thirst points.
            exh -= 8.0f;
            setThirst(player, getThirst(player) - 1.0);
        }
        // Written back every tick, including below the threshold, so the accumulator carries
        // across ticks and saves.
        data.putFloat(EXH_KEY, exh);

        // Re-read after the possible decrement so effects see the clamped value.
        double thirst = getThirst(player);
        applyEffects(player, thirst);
    }

    @SuppressWarnings("unchecked")
    private static void applyEffects(Player player, double thirst) {
        // Thresholds map thirst in (2,6] to stage 1, (1,2] to 2, (0,1] to 3 and 0 to 4; the
        // intervals are 200, 140, 100 and 40 ticks.
        if (thirst > 6.0) {
            return;
        }
        int stage = thirst <= 0.0 ? 4
                : thirst <= 1.0 ? 3
                : thirst <= 2.0 ? 2 : 1;
        int interval = stage == 1 ? 200
                : stage == 2 ? 140
                : stage == 3 ? 100 : 40;
        // onTick runs every tick, so effects land only on ticks where the player's tick count is a
        // multiple of the interval.
        if (player.tickCount % interval != 0) {
            return;
        }
        int amp = stage - 1;
        // Durations work out to 100, 200, 300 and 500 ticks for stages 1 to 4, with amplifiers 0
        // to 3.
        int duration = 100 + (stage >= 2 ? 100 : 0) + (stage >= 3 ? 100 : 0)
                + (stage == 4 ? 200 : 0);
        // Stage 1 applies one effect, stage 2 one or two, stage 3 two or three, and stage 4 all
        // four.
        int effectCount = stage == 1 ? 1
                : stage == 2 ? 1 + player.getRandom().nextInt(2)
                : stage == 3 ? 2 + player.getRandom().nextInt(2) : 4;

        net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>[] pool =
                (net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>[]) new net.minecraft.core.Holder[] {
                        net.minecraft.world.effect.MobEffects.SLOWNESS,
                        net.minecraft.world.effect.MobEffects.BLINDNESS,
                        net.minecraft.world.effect.MobEffects.NAUSEA,
                        net.minecraft.world.effect.MobEffects.WEAKNESS};
        java.util.List<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>> shuffled =
                new java.util.ArrayList<>(java.util.Arrays.asList(pool));
        // Shuffling a copy and taking the first effectCount entries gives distinct effects; the
        // Random is seeded from the player's random source.
        java.util.Collections.shuffle(shuffled, new java.util.Random(player.getRandom().nextLong()));
        for (int i = 0; i < effectCount && i < shuffled.size(); i++) {
            // The arguments are ambient false and visible true, so particles show normally.
            player.addEffect(new net.minecraft.world.effect.MobEffectInstance(shuffled.get(i),
                    duration, amp, false, true));
        }
    }

    /**
     * Item paths that count as drinks, matched only under the macabre namespace.
     */
    private static final java.util.Set<String> DRINKS = java.util.Set.of(
            "eyeball_cocktail", "antiseptic");

    @SubscribeEvent
    public static void onUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (player.level().isClientSide()) {
            return;
        }
        net.minecraft.world.item.ItemStack stack = event.getItem();
        net.minecraft.resources.Identifier id =
                net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());

        // A drink restores 6 thirst plus a little food and returns, so the generic food branch
        // below never also runs for it.
        if (id != null && id.getNamespace().equals("macabre") && DRINKS.contains(id.getPath())) {
            addThirst(player, 6.0);
            player.getFoodData().eat(1, 0.5f);
            return;
        }

        net.minecraft.world.food.FoodProperties food =
                stack.get(net.minecraft.core.component.DataComponents.FOOD);
        // Any other item with a food component gives 0.5 thirst.
        if (food != null) {
            addThirst(player, 0.5);
            double thirst = getThirst(player);
            if (thirst > 12.0) {
                // Applied only when thirst is above 12 after that gain: a quarter of the
                // nutrition, rounded and at least 1, so nutrition 6 gives 2 and nutrition 1 gives
                // 1.
                int forced = Math.max(1, Math.round(food.nutrition() * 0.25f));
                player.getFoodData().eat(forced, 0.3f);
            }
        }
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        net.minecraft.world.level.Level level = event.getLevel();
        net.minecraft.world.item.ItemStack stack = event.getItemStack();

        if (stack.getItem() == MacabreCrafting.BLOOD_GLASS_BOTTLE && inMacabreDim(player)) {
            // Ray of 5 blocks that stops at fluid surfaces, so aiming at water yields a block hit
            // on the water itself.
            net.minecraft.world.phys.HitResult hit = player.pick(5.0, 0f, true);
            if (!(hit instanceof net.minecraft.world.phys.BlockHitResult blockHit)) {
                return;
            }
            if (!level.getFluidState(blockHit.getBlockPos()).is(net.minecraft.tags.FluidTags.WATER)) {
                return;
            }
            // Inventory changes and sound happen only on the server, but the event is cancelled on
            // both sides so neither runs the item's normal use.
            if (!level.isClientSide()) {
                // Creative players keep the empty bottle.
                if (!player.getAbilities().instabuild) {
                    stack.shrink(1);
                }
                giveOrDrop(player, new net.minecraft.world.item.ItemStack(MacabreCrafting.BLOOD_BOTTLE));
                // A null player makes the sound audible to everyone nearby, including the user.
                level.playSound(null, player.blockPosition(),
                        net.minecraft.sounds.SoundEvents.BOTTLE_FILL,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
            }
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        // Every item other than the two bottles passes through untouched.
        if (stack.getItem() != MacabreCrafting.BLOOD_BOTTLE) {
            return;
        }
        net.minecraft.world.phys.HitResult bhit = player.pick(5.0, 0f, true);
        if (inMacabreDim(player) && bhit instanceof net.minecraft.world.phys.BlockHitResult) {
            net.minecraft.world.phys.BlockHitResult blockHit = (net.minecraft.world.phys.BlockHitResult) bhit;
            // A blood bottle aimed at water in a macabre dimension resets damage to 0, which
            // refills all sips.
            if (level.getFluidState(blockHit.getBlockPos()).is(net.minecraft.tags.FluidTags.WATER)) {
                if (!level.isClientSide()) {
                    stack.setDamageValue(0);
                    level.playSound(null, player.blockPosition(),
                            net.minecraft.sounds.SoundEvents.BOTTLE_FILL,
                            net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                }
                event.setCanceled(true);
                event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
                return;
            }
        }
        // Drinking has no dimension check and works wherever the refill branch did not apply.
        if (!level.isClientSide()) {
            addThirst(player, 3.0);
            player.getFoodData().eat(1, 0.5f);
            // Damage counts sips taken; for example, with max damage 4 a bottle at damage 3
            // reaches 4 and is swapped for an empty bottle.
            int used = stack.getDamageValue() + 1;
            if (used >= stack.getMaxDamage()) {
                stack.shrink(1);
                giveOrDrop(player, new net.minecraft.world.item.ItemStack(MacabreCrafting.BLOOD_GLASS_BOTTLE));
            } else {
                stack.setDamageValue(used);
            }
            level.playSound(null, player.blockPosition(),
                    net.minecraft.sounds.SoundEvents.GENERIC_DRINK.value(),
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        // Cancelled on both sides even when nothing changed on the client, so the default item use
        // never runs.
        event.setCanceled(true);
        event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
    }

    private static void giveOrDrop(Player player, net.minecraft.world.item.ItemStack result) {
        // Whatever addItem cannot place in the inventory is dropped at the player.
        if (!player.addItem(result)) {
            player.drop(result, false, net.minecraft.util.Prediction.SERVER_ONLY);
        }
    }
}
