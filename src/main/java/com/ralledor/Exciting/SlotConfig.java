/*
 * Holds one ad kind's slots and hands them out round-robin; the config callbacks compare rawSlots
 * with the new spec to decide whether to call setSlots.
 */
package com.ralledor.Exciting;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad slots of one ad kind, parsed from {@link #rawSlots}, handed out in rotation.
 */
public final class SlotConfig {

    public static class AdSlotEntry {
        public final String unitId;
        public final int type;

        public AdSlotEntry(String unitId, int type) {
            this.unitId = unitId;
            this.type = type;
        }
    }

    public String rawSlots;
    private List<AdSlotEntry> slots = new ArrayList<>();
    private int next;

    /**
     * Copies the list, so later changes to the caller's list do not affect the rotation, and
     * restarts at the first slot.
     */
    public void setSlots(List<AdSlotEntry> slots) {
        this.slots = new ArrayList<>(slots);
        this.next = 0;
    }

    /**
     * Example: with slots a and b, three calls return a, b, a; an empty list returns null.
     */
    public AdSlotEntry nextSlot() {
        if (slots.isEmpty()) {
            return null;
        }
        AdSlotEntry slot = slots.get(next);
        next = (next + 1) % slots.size();
        return slot;
    }
}
