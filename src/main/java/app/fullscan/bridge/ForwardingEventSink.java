/*
 * Adapts a ScanController to EventSink, routing each event unchanged to its handleEvent method.
 */
package app.fullscan.bridge;

class ForwardingEventSink implements EventSink {
    private final ScanController controller;

    public ForwardingEventSink(ScanController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(ScanEvent event) {
        controller.handleEvent(event);
    }
}
