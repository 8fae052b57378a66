// Stand-in for the loader's ItemAbilities: the named actions a tool can perform.
package net.neoforged.neoforge.common;

public class ItemAbilities {
	public static final ItemAbility SHEARS_DIG = ItemAbility.get("shears_dig");
	public static final ItemAbility SWORD_SWEEP = ItemAbility.get("sword_sweep");
}
