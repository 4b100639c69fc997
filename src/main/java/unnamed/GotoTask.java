package unnamed;

import de.elsato.safe.AppScreen;
import de.elsato.safe.GotoForm;
import de.elsato.safe.Safe;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

public final class GotoTask extends AppScreen {
    private Form form;
    private String prefix;

    public GotoTask(Safe safe, GotoForm form, String prefix) {
        super(safe);
        this.form = form;
        this.prefix = prefix;
    }
    
    /**
     * With an empty prefix and no match, nothing is shown and the current screen stays.
     */
    public final void run() {
        awaitShown();
        if(safe.hasSearchMatch(prefix)) {
            // There are entries starting with the given prefix
            safe.searchList(prefix);
        } else {
            // No entry found for prefix
            if (prefix.length() > 0) {
                String message = MessageFormatter.format(Localizer.getInstance().translate("Noentryfoundthatstartswith.Pleaseretry."), "{0}", prefix);
                Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), message, null, AlertType.WARNING);
                // FOREVER keeps the warning up until the user dismisses it.
                alert.setTimeout(Alert.FOREVER);
                // Return to the form after the alert so that the user can modify the given prefix:
                safe.getDisplay().setCurrent(alert, form);
            }
        }
    }
}
