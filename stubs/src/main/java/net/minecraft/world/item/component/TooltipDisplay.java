// Stand-in for the game's TooltipDisplay component (which parts of a tooltip are shown).
package net.minecraft.world.item.component;

import java.util.Set;

import net.minecraft.core.component.DataComponentType;

public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

	public boolean shows(DataComponentType<?> type) {
		return !hideTooltip && !hiddenComponents.contains(type);
	}
}
