package unnamed;

import de.elsato.safe.Safe;
import de.elsato.safe.AppScreen;

/**
 * Saves all entries and starts the background task.
 */
public final class PushAllEntriesTask extends AppScreen {
    public PushAllEntriesTask(Safe safe) {
        super(safe);
    }

    @Override
    public final void run() {
        safe.saveAllEntries();
        safe.startBackgroundTask();
    }
}
