package unnamed;

import android.content.Intent;

// What the measurement service offers the tasks it runs.
public interface ServiceCallbacks {
    // Service.stopSelfResult(startId): true when startId was the last request, so the service stops.
    boolean stopIfLast(int startId);

    // Releases the wake lock the intent's sender holds for it.
    void completeWakefulIntent(Intent intent);
}
