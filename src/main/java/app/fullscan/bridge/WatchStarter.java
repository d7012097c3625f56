/*
 * Runnable that performs the watched tree walk by calling watchTree on its owner.
 */
package app.fullscan.bridge;

class WatchStarter implements Runnable {
    private final SdCardWatcher owner;

    public WatchStarter(SdCardWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.watchTree();
    }
}
