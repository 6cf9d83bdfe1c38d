/*
 * Shared base for the waterfall strategies. prepare turns the manager's ids into slots ordered by
 * past weight, and notifyIfExhausted reports failure once every slot's loader has failed or been
 * cancelled. Subclasses call super.prepare before starting loaders, and set finished and
 * selectedSlot when an ad loads.
 */
package ads.waterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class WaterfallTask {

    protected final WaterfallManager manager;

    protected Slot[] slots;

    abstract String getName();

    Slot selectedSlot;

    protected boolean finished = false;

    WaterfallTask(WaterfallManager manager) {
        this.manager = manager;
    }


    public void prepare() {
        String[] ids = manager.ids;

        List<Slot> slots = new ArrayList<>();

        for (String id : ids) {
            Slot slot = new Slot();
            slot.url = id;
            // weightSum must be read before addHistoryEntry, because adding can drop the oldest
            // entry once 10 are stored and change the sum.
            slot.weightSum = manager.totalWeight(id);
            slot.historyEntry = manager.addHistoryEntry(id);
            slots.add(slot);
        }

        // Sorts by weightSum, highest first; Collections.sort is stable, so equal sums keep the
        // order of the ids.
        Collections.sort(slots, new Comparator<Slot>() {
            @Override
            public int compare(Slot o1, Slot o2) {
                return compareWeight(o1, o2);
            }

            public int compareWeight(Slot s1, Slot s2) {
                int a1 = s1.weightSum;
                int a2 = s2.weightSum;

                int a = a1 - a2;
                if (a > 0) {
                    return -1;
                } else if (a < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        this.slots = new Slot[slots.size()];
        slots.toArray(this.slots);
    }

    /**
     * Per-id state for one run: attempt is the start index used by SequentialWaterfall, and order
     * is the success rank used by ParallelWaterfall.
     */
    class Slot {
        String url;
        TrackerCore loader;
        public int weightSum;
        public int attempt;
        public int order;
        public WaterfallManager.HistoryEntry historyEntry;
    }

    /**
     * Counts only slots that have a loader, so null or unstarted slots never count. Exhaustion
     * therefore needs all slots.length slots to be started and each to have failed or been
     * cancelled.
     */
    protected void notifyIfExhausted() {
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            Slot slot = slots[i];
            if (slot != null && slot.loader != null) {
                if (slot.loader.getState() == TrackerCore.State.FAILED ||
                        slot.loader.getState() == TrackerCore.State.CANCELLED
                ) {
                    count++;
                }
            }
        }

        if (count == slots.length) {
            manager.onWaterfallFailed(this);
        }

    }
}
