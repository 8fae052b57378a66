/*
 * Reacts to a player damaging a mob whose entity type path counts as a prophet. Faith state is
 * read from and written to the player's persisted tag from MacabreFaith. If the victim's type
 * matches the player's stored prophet, betray permanently buffs it and heals it, then the player's
 * faith and prophet are cleared and a lockout of 7 is set. Otherwise the damage is raised by 10%
 * for each full 20 Faith.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Faith damage bonus and the betrayal burst. */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFaithCombat {
  private MacabreFaithCombat() {}

  /**
   * buff skips any attribute that already carries its fixed id, so a second betrayal of the same
   * mob adds no further buff.
   */
  private static final Identifier DMG = Identifier.fromNamespaceAndPath("macabre", "fa17b00000004a008a000000000000a1");
  private static final Identifier HP = Identifier.fromNamespaceAndPath("macabre", "fa17b00000004a008a000000000000a2");
  private static final Identifier ARMOR = Identifier.fromNamespaceAndPath("macabre", "fa17b00000004a008a000000000000a3");
  private static final Identifier SPEED = Identifier.fromNamespaceAndPath("macabre", "fa17b00000004a008a000000000000a4");

  /**
   * HIGH priority makes this run before normal-priority listeners, so they see the scaled amount.
   */
  @SubscribeEvent(priority = EventPriority.HIGH)
  public static void onHurt(LivingIncomingDamageEvent event) {
    if (!(event.getSource().getEntity() instanceof Player player)) {
      return;
    }
    if (!(event.getEntity() instanceof Mob victim)) {
      return;
    }
    var typeKey = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType());
    if (typeKey == null || !MacabreFaith.isProphet(typeKey.getPath())) {
      return;
    }
    CompoundTag d = MacabreFaith.persisted(player);
    int faith = d.getIntOr("faith", 0);
    if (typeKey.getPath().equals(d.getStringOr("faith_prophet", ""))) {
      // Betrayal: the prophet gains 1% to its stats per 2 Faith instead of the player getting a bonus.
      betray(victim, faith);
      // The reset must follow betray, which uses the faith value read before it.
      d.putInt("faith", 0);
      d.putString("faith_prophet", "");
      d.putInt("faith_lockout", 7);
      player.sendOverlayMessage(Component.literal("\u00a74You have betrayed your prophet! It feeds on your faith.."));
    } else {
      // Integer division: faith 45 gives 45/20 = 2, so bonus is 1.2; below 20 Faith the bonus
      // stays 1.0 and the amount is untouched.
      float bonus = 1.0f + 0.10f * (faith / 20); // +10% damage per 20 Faith
      if (bonus > 1.0f) {
        event.setAmount(event.getAmount() * bonus);
      }
    }
  }

  private static void betray(Mob prophet, int faith) {
    // Halving is integer first: faith 75 gives 37, so f is 0.37 and each attribute totals 1.37
    // times; faith 0 or 1 gives 0 and returns with no buff or heal.
    double f = (faith / 2) / 100.0;
    if (f <= 0) {
      return;
    }
    buff(prophet, Attributes.ATTACK_DAMAGE, DMG, f);
    buff(prophet, Attributes.MAX_HEALTH, HP, f);
    buff(prophet, Attributes.ARMOR, ARMOR, f);
    buff(prophet, Attributes.MOVEMENT_SPEED, SPEED, f);
    // Healing comes after the MAX_HEALTH buff so it fills the raised maximum.
    prophet.setHealth(prophet.getMaxHealth());
  }

  private static void buff(Mob prophet, Holder<Attribute> attr, Identifier id, double f) {
    AttributeInstance inst = prophet.getAttribute(attr);
    if (inst == null || inst.getModifier(id) != null) {
      return;
    }
    inst.addPermanentModifier(new AttributeModifier(id, f, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
  }
}
