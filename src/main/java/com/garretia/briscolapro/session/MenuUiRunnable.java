package com.garretia.briscolapro.session;

/**
 * Hides the main menu; run on the UI thread once the game has started.
 */
class MenuUiRunnable implements Runnable {
    private final BPMenuManager manager;

    MenuUiRunnable(BPMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.hide();
    }
}
