/*
 * Adapts a ScanController to the EventSink interface by passing each received event straight to
 * its dispatchEvent method.
 */
package app.fullscan.bridge;

class DirectEventForwarder implements EventSink {
    private final ScanController controller;

    public DirectEventForwarder(ScanController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(ScanEvent event) {
        controller.dispatchEvent(event);
    }
}
