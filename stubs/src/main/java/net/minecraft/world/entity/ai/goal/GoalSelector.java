// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs goals by priority (lower first) and flags: a goal starts when it can be used and each of its
 * flags is free or held by an interruptible goal of a later priority, which is then stopped.
 */
public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    /**
     * A list here, so adding the same goal twice keeps both entries; Minecraft keeps goals in a
     * set where wrappers of the same goal are equal.
     */
    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public void m_25363_(Goal goal) {
        availableGoals.removeIf(w -> {
            if (w.goal != goal) return false;
            if (w.running) stop(w);
            return true;
        });
    }

    public List<WrappedGoal> m_148105_() { return availableGoals; }

    public void m_25373_() {
        for (WrappedGoal w : availableGoals) {
            if (w.running && !w.goal.m_8045_()) stop(w);
        }
        List<WrappedGoal> byPriority = new ArrayList<>(availableGoals);
        // Minecraft does not sort here: it tries goals in the order they were added.
        byPriority.sort((a, b) -> Integer.compare(a.priority, b.priority));
        for (WrappedGoal w : byPriority) {
            if (w.running || !flagsFree(w) || !w.goal.m_8036_()) continue;
            for (Goal.Flag flag : w.goal.m_7684_()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null) stop(holder);
                lockedFlags.put(flag, w);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.running) w.goal.m_8037_();
        }
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag flag : w.goal.m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && (holder.priority <= w.priority || !holder.goal.m_6767_())) return false;
        }
        return true;
    }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.goal.m_8041_();
        lockedFlags.values().removeIf(h -> h == w);
    }

    public static class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }

        public Goal m_26015_() { return goal; }
        public int m_26012_() { return priority; }
        public boolean m_7620_() { return running; }
    }
}
