package de.elsato.safe;

/**
 * Leaves the current category: the top level is refreshed and shown.
 */
final class LeaveTask extends AppScreen {
	LeaveTask(Safe safe) {
		super(safe);
	}

	public void run() {
		this.safe.setCurrentCategory(new String(" "));
		this.safe.refreshCurrentList();
		this.safe.showList();
	}
}
