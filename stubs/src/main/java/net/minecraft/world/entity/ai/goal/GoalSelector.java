// Stand-in for the game's GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class GoalSelector {
	private final List<WrappedGoal> availableGoals = new ArrayList<>();
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
	private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

	public void addGoal(int priority, Goal goal) {
		availableGoals.add(new WrappedGoal(priority, goal));
		availableGoals.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
	}

	public void removeAllGoals(Predicate<Goal> filter) {
		availableGoals.removeIf(w -> {
			if (filter.test(w.getGoal())) {
				if (w.isRunning()) w.stop();
				lockedFlags.values().removeIf(l -> l == w);
				return true;
			}
			return false;
		});
	}

	public void removeGoal(Goal goal) { removeAllGoals(g -> g == goal); }

	private boolean flagsFree(WrappedGoal goal) {
		for (Goal.Flag flag : goal.getFlags()) {
			if (disabledFlags.contains(flag)) return false;
			WrappedGoal holder = lockedFlags.get(flag);
			if (holder != null && holder != goal && !holder.canBeReplacedBy(goal)) return false;
		}
		return true;
	}

	public void tick() {
		for (WrappedGoal w : availableGoals) {
			if (w.isRunning() && (!w.canContinueToUse() || w.getFlags().stream().anyMatch(disabledFlags::contains))) {
				w.stop();
				lockedFlags.values().removeIf(l -> l == w);
			}
		}
		for (WrappedGoal w : availableGoals) {
			if (!w.isRunning() && flagsFree(w) && w.canUse()) {
				for (Goal.Flag flag : w.getFlags()) {
					WrappedGoal old = lockedFlags.get(flag);
					if (old != null && old != w) {
						old.stop();
						lockedFlags.values().removeIf(l -> l == old);
					}
					lockedFlags.put(flag, w);
				}
				w.start();
			}
		}
		for (WrappedGoal w : availableGoals) if (w.isRunning()) w.tick();
	}

	/**
	 * This returns a copy, so changes to it do not reach the selector. The game's selector returns
	 * its own set.
	 */
	public Set<WrappedGoal> getAvailableGoals() { return Set.copyOf(availableGoals); }
	public List<Goal> getRunningGoals() { return availableGoals.stream().filter(WrappedGoal::isRunning).map(WrappedGoal::getGoal).collect(Collectors.toList()); }
	public void disableControlFlag(Goal.Flag flag) { disabledFlags.add(flag); }
	public void enableControlFlag(Goal.Flag flag) { disabledFlags.remove(flag); }
	public void setControlFlag(Goal.Flag flag, boolean enabled) { if (enabled) enableControlFlag(flag); else disableControlFlag(flag); }
}
