/*
 * Receives a loader's single outcome: a success with a result, a failure with a code and message,
 * or a throwable.
 */
package tracker;

import androidx.annotation.Nullable;

public interface LoadCallback {

    void onSuccess(Tracker loader, LoadResult result);

    void onFailure(Tracker loader, int errorKind, String msg);

    void onError(Tracker loader, Throwable th, @Nullable LoadResult result);
}
