// Stand-in for the game's EquipmentAsset (the key type of worn-equipment model assets).
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
