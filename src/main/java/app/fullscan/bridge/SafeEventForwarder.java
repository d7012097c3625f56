/*
 * Adapts a ScanController to EventSink via handleEventSafely; @SneakyThrows lets checked
 * exceptions from that call propagate without a throws clause.
 */
package app.fullscan.bridge;

import lombok.SneakyThrows;

class SafeEventForwarder implements EventSink {
    private final ScanController controller;

    public SafeEventForwarder(ScanController controller) {
        this.controller = controller;
    }

    @SneakyThrows
    @Override
    public void onEvent(ScanEvent event) {
        controller.handleEventSafely(event);
    }
}
