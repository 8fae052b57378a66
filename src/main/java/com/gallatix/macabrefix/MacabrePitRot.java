package com.gallatix.macabrefix;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * THE PIT'S TOLL.
 *
 * <p>When a survival player enters The Pit, the items they carry rot in place.
 * It is data-driven through two item tags, not a hardcoded item list:</p>
 * <ul>
 *   <li><b>In {@code macabre:rots_to_ash}</b> &rarr; ASH. Right-clicking ash throws it
 *       (a lobbed snowball) that bursts into ash and smoke particles on impact and
 *       deals 1 damage to a living target.</li>
 *   <li><b>Edible + not in {@code macabre:pit_safe_food}</b> &rarr; DECOMPOSED_FLESH
 *       { nutrition 0, saturation 0, always edible, POISON (6s) + HUNGER (20s, amp 1) }.</li>
 * </ul>
 * <p>Macabre's own items, the rotten results themselves and the armor slots are left alone.</p>
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabrePitRot {

    private MacabrePitRot() {}

    /** The Pit - the one place it acts. */
    public static final ResourceKey<Level> PIT = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));

    /**
     * Order matters: the ash tag is tested before the food check, so an edible item in rots_to_ash
     * becomes ash even if it is also in pit_safe_food.
     */
    public static final TagKey<Item> ROTS_TO_ASH = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "rots_to_ash"));
    public static final TagKey<Item> SAFE_FOOD   = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "pit_safe_food"));

    /** Rotten food: no nutrition, always edible, poisons and starves when eaten. */
    public static Item DECOMPOSED_FLESH;
    /** What items tagged macabre:rots_to_ash turn into; can be thrown. */
    public static Item ASH;
    static final int ASH_BURN = 40; // 2s

    // Reg (Flesh and Ash)
    @EventBusSubscriber(modid = "macabre")
    public static final class Reg {
        private Reg() {}
        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            // RegisterEvent fires once per registry, and this lambda runs only for the item
            // registry. DECOMPOSED_FLESH and ASH stay null until then.
            event.register(Registries.ITEM, helper -> {
                // Effect durations are in ticks at 20 per second: POISON 120 = 6s; HUNGER 20 * 20
                // = 400 = 20s at amplifier 1 (level II). The 1.0f chance means both effects apply
                // on every bite.
                DECOMPOSED_FLESH = new Item(MacabreCompat.item("decomposed_flesh")
                        // Always eatable, nutrition 0. It IS the sting. 
                        .food(new FoodProperties.Builder().nutrition(0).saturationModifier(0f).alwaysEdible().build(),
                            Consumables.defaultFood()
                                  .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(new MobEffectInstance(MobEffects.POISON, 120, 0),
                                              new MobEffectInstance(MobEffects.HUNGER, 20 * 20, 1)),
                                          1.0f))
                                  .build()));
                helper.register(Identifier.fromNamespaceAndPath("macabre", "decomposed_flesh"), DECOMPOSED_FLESH);

                ASH = new AshItem(MacabreCompat.item("ash"));
                helper.register(Identifier.fromNamespaceAndPath("macabre", "ash"), ASH);
            });
        }
    }

    // ---- Behaviours ----

    /** Right-click Ash -> throw it as a snowball carrying the ash item. */
    public static class AshItem extends Item {
        public AshItem(Properties p) { super(p); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SAND_BREAK, SoundSource.PLAYERS, 0.6f, 1.4f);
            // Only the server spawns the projectile, so clients don't get a second copy of the
            // entity.
            if (!level.isClientSide()) {
                // The snowball carries a one-item copy of the ash stack. onAshHit uses that item
                // to tell ash from ordinary snowballs.
                Snowball ash = new Snowball(level, player, stack.copyWithCount(1));
                ash.setItem(stack.copyWithCount(1));
                // A speed of 0.45 with 7.0 inaccuracy gives a short, scattered lob rather than a
                // straight throw.
                ash.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 0.45f, 7.0f);
                level.addFreshEntity(ash);
            }
            // This runs on both sides, so the client also shows the 8-tick (0.4s) cooldown.
            player.getCooldowns().addCooldown(stack, 8);
            // Shrinking happens after the copies above, so the thrown item keeps its count of 1.
            if (!player.getAbilities().instabuild) stack.shrink(1); // Throwable item, consumed when thrown.
            return InteractionResult.SUCCESS;
        }
    }

    /** When thrown Ash lands: ash and smoke at the hit point, and 1 damage to a living target. */
    @SubscribeEvent
    public static void onAshHit(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof Snowball ball)) return;
        // Runs before ASH is registered are ignored, as are snowballs carrying anything else.
        if (ASH == null || !ball.getItem().is(ASH)) return; // only snowballs carrying Ash
        // sendParticles and damage are server-side, so client-side impacts are skipped.
        if (!(ball.level() instanceof ServerLevel server)) return;

        HitResult hit = event.getRayTraceResult();
        // Ash cloud
        server.sendParticles(ParticleTypes.ASH, hit.getLocation().x, hit.getLocation().y, hit.getLocation().z, 14, 0.2, 0.2, 0.2, 0.02);
        server.sendParticles(ParticleTypes.SMOKE, hit.getLocation().x, hit.getLocation().y, hit.getLocation().z, 4, 0.1, 0.1, 0.1, 0.01);
        if (hit instanceof EntityHitResult eh && eh.getEntity() instanceof LivingEntity target) {
            // The ball is the direct source and its owner the cause; the owner may be null. The
            // event is not cancelled, so normal snowball impact handling still follows.
            target.hurtOrSimulate(server.damageSources().thrown(ball, ball.getOwner()), 1.0f);
        }
    }

    // ---- The Pit rots your inventory. ----

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // ResourceKey instances are interned, so a reference comparison matches equal keys. This
        // only runs on a change into the Pit, so a player already there is not rotted again by
        // this handler.
        if (event.getTo() != PIT) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Creative and spectator players are spared.
        if (player.isCreative() || player.isSpectator()) return;
        rot(player);
    }

    /** Rot every rottable stack in the player's inventory (armor excluded) to its analog. Returns the count rotted. */
    public static int rot(ServerPlayer player) {
        Inventory inv = player.getInventory();
        int turned = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Assumes the four slots right after the non-equipment items are armor. With 36
            // non-equipment items that skips indices 36-39; any slot after those is still
            // examined.
            if (i >= inv.getNonEquipmentItems().size() && i < inv.getNonEquipmentItems().size() + 4) continue; // leave the armor slots
            ItemStack stack = inv.getItem(i);
            Item into = rotsInto(stack, player);
            if (into == null) continue;
            // Only the count carries over. Components of the old stack, such as names or
            // enchantments, are not copied.
            inv.setItem(i, new ItemStack(into, stack.getCount()));
            turned++;
        }
        // Sound, particles and the message only appear when something actually rotted.
        if (turned > 0) {
            ServerLevel level = player.level();
            level.playSound(null, player.blockPosition(), SoundEvents.ROOTED_DIRT_BREAK, SoundSource.PLAYERS, 1.0f, 0.5f);
            level.sendParticles(ParticleTypes.ASH, player.getX(), player.getY() + 1, player.getZ(), 30, 0.4, 0.6, 0.4, 0.02);
            player.sendOverlayMessage(Component.literal("§8The Pit's air rots what you brought with you.."));
        }
        return turned;
    }

    /** What a stack rots into, or null if it's safe / no analog / already the rotten thing. */
    private static Item rotsInto(ItemStack stack, Player player) {
        // The rotten results are excluded first, so a second trip into the Pit leaves them as they
        // are.
        if (stack.isEmpty() || stack.is(DECOMPOSED_FLESH) || stack.is(ASH)) return null;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id.getNamespace().equals("macabre")) return null; // Macabre's own items never rot
        // Anything in macabre:rots_to_ash becomes ash.
        if (stack.is(ROTS_TO_ASH)) return ASH;
        // Food not tagged as pit-safe decays into flesh.
        if (stack.get(DataComponents.FOOD) != null && !stack.is(SAFE_FOOD)) {return DECOMPOSED_FLESH;}
        // Everything else is left alone.
        return null;
    }
}
