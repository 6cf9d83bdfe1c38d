/*
 * Starts slot loaders one after another in weight order on the main looper, with growing gaps, and
 * stops at the first success. The winner becomes selectedSlot and gets a higher history weight if
 * it was not the first slot tried. Every other started loader is then cancelled, history is saved
 * and the manager is told. Failures only check for exhaustion, and that needs every slot to have
 * started and then failed or been cancelled.
 */
package ads.waterfall;

import android.os.Handler;
import android.os.Looper;

import strings.StringDecoder;
import tracker.LoadCallback;
import tracker.LoadResult;
import tracker.Tracker;

public class SequentialWaterfall extends WaterfallTask {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int currentIndex = 0;

    SequentialWaterfall(WaterfallManager manager) {
        super(manager);
    }

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    LoadCallback callback = new LoadCallback() {
        @Override
        public void onSuccess(Tracker loader, LoadResult ads) {
            // Only the first success counts; removing mRunnable keeps slots that have not started
            // from starting.
            if (finished) return;

            finished = true;

            mHandler.removeCallbacks(mRunnable);

            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                if (slot == null || slot.loader == null) continue;

                if (slot.loader == loader) {
                    selectedSlot = slot;

                    // Example: a win by the second slot tried (attempt 1) sets 1*3-1 = 2, and a
                    // win by the third (attempt 2) sets 5. A first-slot win leaves this run's
                    // entry at 0.
                    if (slot.attempt != 0) {
                        //选中的是瀑布流中的非第一个
                        //则按其位置提高权重
                        slot.historyEntry.setWeight(slot.attempt * 3 - 1);
                    }
                } else {
                    slot.loader.cancel();
                    // Losing slots are nulled, so notifyIfExhausted skips them afterwards.
                    slots[i] = null;
                }
            }
            manager.saveHistory();

            manager.onWaterfallSuccess(SequentialWaterfall.this, (TrackerCore) loader, ads);
        }

        @Override
        public void onFailure(Tracker loader, int errorKind, String msg) {
            notifyIfExhausted();

        }

        @Override
        public void onError(Tracker loader, Throwable th, LoadResult ads) {
            notifyIfExhausted();
        }
    };

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentIndex > slots.length - 1) return;

            Slot slot = slots[currentIndex];
            // attempt records the slot's start position, which decides its weight if it wins.
            slot.attempt = currentIndex;
            slot.loader = new TrackerCore(slot.url, callback);

            if (currentIndex < slots.length - 1) {
                currentIndex++;
                // The delay uses the incremented index, so slot 1 starts 2000 ms after slot 0 and
                // slot 2 starts 3000 ms after slot 1.
                mHandler.postDelayed(mRunnable, (currentIndex + 1) * 1000);
            }
        }
    };


    @Override
    public void prepare() {
        super.prepare();
        // The first slot starts immediately, without a delay.
        mRunnable.run();
    }
}
