/*
 * Starts a loader for every slot at once and takes the first success, while later successes only
 * get a finish order. Failures and errors also settle, and report exhaustion once every loader has
 * failed or been cancelled. Settling happens once no loader is running, or once at most one is
 * running after a success. At that point each finisher's history weight is rewritten from its
 * finish order, every slot except the selected one is cancelled, and history is saved.
 */
package ads.waterfall;

import androidx.annotation.Nullable;

import strings.StringDecoder;
import tracker.LoadCallback;
import tracker.LoadResult;
import tracker.Tracker;

public class ParallelWaterfall extends WaterfallTask {

    private boolean settled;
    private int orderCounter = 0;

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    ParallelWaterfall(WaterfallManager manager) {
        super(manager);
    }

    LoadCallback callback = new LoadCallback() {
        @Override
        public void onSuccess(Tracker loader, LoadResult ads) {
            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                if (slot == null || slot.loader == null) continue;

                if (slot.loader == loader) {

                    successCount++;

                    // order ranks successes from 1 in arrival order; 0 means the slot never
                    // succeeded.
                    slot.order = ++orderCounter;

                    // Only the first success is handed to the manager and becomes selectedSlot.
                    if (!finished) {
                        finished = true;
                        selectedSlot = slot;
                        manager.onWaterfallSuccess(ParallelWaterfall.this, (TrackerCore) loader, ads);
                    }

                }
            }

            settle();

        }

        @Override
        public void onFailure(Tracker loader, int errorKind, String msg) {
            settle();

            notifyIfExhausted();
        }

        @Override
        public void onError(Tracker loader, Throwable th, @Nullable LoadResult ads) {
            settle();
            notifyIfExhausted();
        }
    };

    private int successCount;

    @Override
    public void prepare() {
        super.prepare();
        for (Slot slot : this.slots) {
            // Every slot loads at the same time through the shared callback, which matches the
            // calling loader to its slot.
            slot.loader = new TrackerCore(slot.url, callback);
        }
    }

    /**
     * Runs its body only once, because later callbacks return early on the settled flag.
     */
    private void settle() {
        if (settled) {
            return;
        }

        int processing = 0;

        for (Slot slot : slots) {
            if (slot.loader.getState() == TrackerCore.State.LOADING) {
                processing++;
            }
        }

        // && binds tighter than ||, so this settles when a success exists and at most one loader
        // is still loading, or when none is loading.
        if (finished && processing <= 1 || processing == 0) {
            settled = true;
            for (Slot slot : slots) {
                //按完成顺序调整权重
                if (slot.order != 0 && slot.order != slots.length/*倒数第一*/) {
                    // Example with 3 slots settling after 2 successes: the first finisher gets
                    // 3*2-1-2-1 = 2 and the second gets 3*2-2-2-1 = 1. A slot with order 3 is
                    // skipped by the check above.
                    slot.historyEntry.setWeight(slots.length * 2 - slot.order - successCount - 1);
                }

                if (slot != selectedSlot) {
                    slot.loader.cancel();
                }
            }

            manager.saveHistory();
        }
    }
}
