package unnamed;

import de.elsato.safe.Safe;
import de.elsato.safe.AppScreen;

/**
 * Refreshes the current list and shows it.
 */
public final class RefreshListTask extends AppScreen {

    public RefreshListTask(Safe safe) {
        super(safe);
    }

    @Override
    public final void run() {
        safe.refreshCurrentList();
        safe.showList();
    }

}
