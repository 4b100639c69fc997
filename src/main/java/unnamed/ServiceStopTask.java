package unnamed;

import de.elsato.safe.Safe;
import de.elsato.safe.AppScreen;

/**
 * Saves all entries and starts the background task.
 */
public final class ServiceStopTask extends AppScreen {
    public ServiceStopTask(Safe p) {
        super(p);
    }

    @Override
    public final void run() {
        safe.saveAllEntries();
        safe.startBackgroundTask();
    }
}
