package com.gallatix.macabrefix;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import software.bernie.geckolib.core.object.Color;

/**
 * Helpers for identifiers, modifier UUIDs and packed colours.
 */
public final class MacabreIds {

  // Fixed UUIDs for known modifier ids.
  private static final Map<String, UUID> LEGACY = Map.ofEntries(
      Map.entry("macabre:deadcat_penalty", UUID.fromString("c0ffee00-dead-4ca7-9000-000000000001")),
      Map.entry("macabre:assimilation_hp", UUID.fromString("a55117a0-0000-4a00-8a00-0000000000d1")),
      Map.entry("macabre:assimilation_atk", UUID.fromString("a55117a0-0000-4a00-8a00-0000000000d2")),
      Map.entry("macabre:assimilation_spd", UUID.fromString("a55117a0-0000-4a00-8a00-0000000000d3")),
      Map.entry("macabre:boss_hp_buff", UUID.fromString("d3a7f1b2-6c4e-4a8d-9b15-2f7e0c9a4d31")),
      Map.entry("macabre:maw_alert_speed", UUID.fromString("3a5b0000-0000-4a00-8a00-0000000000e1")),
      Map.entry("macabre:armor_gravity", UUID.fromString("5b5f7e7f-22be-4c46-83fc-a4af70f21b3d")),
      Map.entry("macabre:armor_movement_speed", UUID.fromString("701a8ba7-9834-438e-9956-73b01cc9f0db")),
      Map.entry("macabre:armor_block_reach", UUID.fromString("1564a04f-6a2d-40e1-8d31-40879cf0be63")),
      Map.entry("macabre:armor_entity_reach", UUID.fromString("476c7b1b-1248-42fe-8c0e-c881c93a5774")),
      Map.entry("macabre:armor_attack_knockback", UUID.fromString("bcf197da-0a8d-4afb-82bf-bd380095b202")),
      Map.entry("macabre:armor_attack_speed", UUID.fromString("70bf3105-b60c-4451-a34c-e0891291755c")),
      Map.entry("macabre:armor_knockback_resistance", UUID.fromString("2db32858-83b9-4e56-8847-e48d819bfec9")),
      Map.entry("macabre:armor_max_health", UUID.fromString("f91c3102-4f40-49e3-93d3-d07961c0132e")),
      Map.entry("macabre:armor_swim_speed", UUID.fromString("2236f656-1a5b-40de-bf7d-f45c7f5bf21c")),
      Map.entry("macabre:armor_attack_damage", UUID.fromString("bcbb08ac-21c6-4e54-a71e-515ec13e5df8")));

  private MacabreIds() {
  }

  /**
   * Deterministic modifier uuid for an id. Known ids return their fixed uuid; a path of
   * 32 lowercase hex digits is read as the uuid itself; anything else gets a name-based uuid.
   */
  public static UUID uuid(ResourceLocation id) {
    // Known ids are checked first and keep their fixed UUID, even if their path would parse
    // otherwise.
    UUID legacy = LEGACY.get(id.toString());
    if (legacy != null)
      return legacy;
    String path = id.m_135815_();
    // Example: path "0123456789abcdef0123456789abcdef" gives 01234567-89ab-cdef-0123-456789abcdef.
    // Each half is parsed as unsigned, so a half starting with f still fits in a long. Uppercase
    // or dashed paths fall through to the name-based UUID.
    if (path.length() == 32 && path.matches("[0-9a-f]{32}"))
      return new UUID(
          Long.parseUnsignedLong(path.substring(0, 16), 16),
          Long.parseUnsignedLong(path.substring(16), 16));
    // The name-based UUID is built from the full "namespace:path" string, so the same id always
    // yields the same UUID.
    return UUID.nameUUIDFromBytes(id.toString().getBytes(StandardCharsets.UTF_8));
  }

  /**
   * These overloads let callers pass either a UUID or a ResourceLocation; a UUID is returned
   * unchanged.
   */
  public static UUID uuid(UUID id) {
    return id;
  }

  public static String name(UUID id) {
    return id.toString();
  }

  public static String name(ResourceLocation id) {
    return id.toString();
  }

  /** Packs float channels in 0..1 into an ARGB int. */
  public static int argb(float a, float r, float g, float b) {
    // Channels are truncated, not rounded: 1.0 gives 255 and 0.5 gives 127.
    return FastColor.ARGB32.m_13660_((int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (b * 255));
  }

  public static float red(int argb) {
    // Each channel byte is divided by 255, so 0xFF reads as 1.0 and 0x80 as about 0.502.
    return ((argb >> 16) & 0xFF) / 255f;
  }

  public static float green(int argb) {
    return ((argb >> 8) & 0xFF) / 255f;
  }

  public static float blue(int argb) {
    return (argb & 0xFF) / 255f;
  }

  public static float alpha(int argb) {
    // The alpha byte is the top byte, so 0xFF000000 reads as 1.0.
    return ((argb >>> 24) & 0xFF) / 255f;
  }

  /** Takes channels in ARGB order and builds GeckoLib's RGBA colour. */
  public static Color geoColor(int a, int r, int g, int b) {
    // GeckoLib takes alpha last, so the arguments are reordered here.
    return Color.ofRGBA(r, g, b, a);
  }

  /** Removes any modifier with the same UUID, then adds the given one as transient. */
  public static void addOrUpdateTransient(AttributeInstance inst, AttributeModifier mod) {
    // Removing by UUID first lets an existing modifier be replaced rather than applied twice.
    inst.m_22120_(mod.m_22209_());
    inst.m_22118_(mod);
  }
}
