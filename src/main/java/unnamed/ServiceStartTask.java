package unnamed;

import de.elsato.safe.Safe;
import de.elsato.safe.AppScreen;

/**
 * Refreshes the current list and shows it.
 */
public final class ServiceStartTask extends AppScreen {

    public ServiceStartTask(Safe p) {
        super(p);
    }

    @Override
    public final void run() {
        safe.refreshCurrentList();
        safe.showList();
    }

}
