// Stand-in for the game's Weapon component (durability lost per hit).
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack, float disableBlockingForSeconds) {
	public Weapon(int itemDamagePerAttack) {
		this(itemDamagePerAttack, 0.0F);
	}
}
