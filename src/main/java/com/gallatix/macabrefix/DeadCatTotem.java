package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabrefix.eye.MacabreEyeInv;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.LoggerFactory;

/**
 * A Dead Cat in the inventory, offhand or eye-pouch saves a player from death: the event is
 * cancelled, the cat spends one of its nine lives, the player loses one heart of max health (down
 * to a floor of one heart) and is healed to full. The heart loss is cleared on a real death.
 */
@EventBusSubscriber(modid = "macabre")
public final class DeadCatTotem {
    /**
     * A cat allows nine saves, and the ninth consumes it.
     */
    private static final int MAX_USES = 9;
    private static final String USES_KEY = "macabre_deadcat_uses";
    /** Hearts of max health the pact has cost so far. */
    private static final String HEARTS_KEY = "macabre_deadcat_hearts_lost";
    /**
     * NeoForge copies this sub-tag to the new player on clone, so the heart count survives
     * respawn.
     */
    private static final String PERSISTED = "PlayerPersisted";
    private static final Identifier HEALTH_PENALTY_ID =
            Identifier.fromNamespaceAndPath("macabre", "deadcat_penalty");

    private DeadCatTotem() {
    }

    // Highest priority: this is a save, so it has to cancel the death before other handlers run.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        // A failure is logged instead of thrown. Steps that already ran, including the cancel,
        // stay in effect.
        try {
            if (event.isCanceled() || !(event.getEntity() instanceof Player player) || player.level().isClientSide()) return;
            // The cat is spent before cancelling. With no usable cat the death goes ahead.
            if (!spendOneCatSave(player)) return;
            event.setCanceled(true);

            // the pact: one heart of max health for one life
            addHeartLoss(player, 1);

            // clear every effect (negative and positive) before the resurrection buffs go on
            player.removeAllEffects();
            // Health is set after the heart loss and effect removal, so full health means the
            // lowered maximum.
            player.setHealth(player.getMaxHealth());
            // Durations are in ticks: Regeneration II for 10 s, Fire Resistance for 20 s, and half
            // a second of Blindness and Slowness XI.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 400, 0));
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 10, 0));
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 10, 10));

            if (player.level() instanceof ServerLevel sl) {
                MacabreBlood.send(sl, player.getX(), player.getY() + 1.0, player.getZ(), 45, 0.4, 0.8, 0.4, 0.12);
            }
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
            // a monstrous roar over whispers
            playSound(player, "monsterquietroar", 1.3f, 0.8f);
            playSound(player, "whispers", 1.1f, 1.0f);
        } catch (Throwable t) {
            LoggerFactory.getLogger("macabre").error("[death] DeadCatTotem failed", t);
        }
    }

    private static void playSound(Player player, String name, float volume, float pitch) {
        // An unregistered sound id gives null and is skipped.
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.getValue(Identifier.fromNamespaceAndPath("macabre", name));
        if (sound != null) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, volume, pitch);
        }
    }

    // the HP penalty is an attribute modifier - reapply it when the player loads and on respawn
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        applyHealthPenalty(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        applyHealthPenalty(event.getEntity());
    }

    // A real death clears the pact debt, so the respawned player has full max health again.
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only deaths reset the debt; other clones keep it.
        if (!event.isWasDeath()) return;
        persistedTag(event.getEntity()).putInt(HEARTS_KEY, 0);
        AttributeInstance inst = event.getEntity().getAttribute(Attributes.MAX_HEALTH);
        if (inst != null) inst.removeModifier(HEALTH_PENALTY_ID);
    }

    private static boolean spendOneCatSave(Player player) {
        // The search order is main inventory, then offhand, then eye-pouch. The first cat with
        // lives left pays.
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (isUsableCat(stack)) {
                spend(stack);
                return true;
            }
        }
        if (isUsableCat(player.getOffhandItem())) {
            spend(player.getOffhandItem());
            return true;
        }
        // a cat in the eye-pouch saves too; the pouch is written back after the cat is spent
        SimpleContainer pouch = MacabreEyeInv.load(player);
        for (int i = 0; i < pouch.getContainerSize(); i++) {
            ItemStack stack = pouch.getItem(i);
            if (isUsableCat(stack)) {
                spend(stack);
                pouch.setItem(i, stack);
                MacabreEyeInv.save(player, pouch);
                return true;
            }
        }
        return false;
    }

    // each save uses one of the cat's lives; the last one consumes the cat
    private static void spend(ItemStack cat) {
        int uses = catUses(cat) + 1;
        CustomData.update(DataComponents.CUSTOM_DATA, cat, tag -> tag.putInt(USES_KEY, uses));
        if (uses >= MAX_USES) cat.shrink(1);
    }

    private static int catUses(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getIntOr(USES_KEY, 0);
    }

    private static boolean isUsableCat(ItemStack stack) {
        return stack.is(MacabreModItems.DEAD_CAT.get()) && catUses(stack) < MAX_USES;
    }

    private static void addHeartLoss(Player player, int hearts) {
        CompoundTag persisted = persistedTag(player);
        persisted.putInt(HEARTS_KEY, persisted.getIntOr(HEARTS_KEY, 0) + hearts);
        applyHealthPenalty(player);
    }

    private static void applyHealthPenalty(Player player) {
        AttributeInstance inst = player.getAttribute(Attributes.MAX_HEALTH);
        if (inst == null) return;
        // The modifier is removed first so re-adding the same id does not collide and always
        // matches the current count.
        inst.removeModifier(HEALTH_PENALTY_ID);
        int hearts = persistedTag(player).getIntOr(HEARTS_KEY, 0);
        if (hearts > 0) {
            // Each heart costs 2 health, capped at base - 2. Example: base 20 with 12 hearts lost
            // gives min(24, 18) = 18, leaving 2. Other modifiers are not considered.
            double penalty = Math.min(2.0 * hearts, inst.getBaseValue() - 2.0); // never below one heart
            if (penalty > 0) {
                inst.addPermanentModifier(new AttributeModifier(HEALTH_PENALTY_ID, -penalty, AttributeModifier.Operation.ADD_VALUE));
            }
        }
        // pull current health down to the lowered maximum
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    private static CompoundTag persistedTag(Player player) {
        CompoundTag data = player.getPersistentData();
        // The tag is created first so the one returned is the stored tag and writes to it persist.
        if (!data.contains(PERSISTED)) data.put(PERSISTED, new CompoundTag());
        return data.getCompoundOrEmpty(PERSISTED);
    }
}
