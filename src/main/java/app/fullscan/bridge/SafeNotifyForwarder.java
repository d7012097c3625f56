/*
 * Adapts a ScanController to EventSink via handleNotify; @SneakyThrows lets checked exceptions
 * from that call propagate without a throws clause.
 */
package app.fullscan.bridge;

import lombok.SneakyThrows;

class SafeNotifyForwarder implements EventSink {
    private final ScanController controller;

    public SafeNotifyForwarder(ScanController controller) {
        this.controller = controller;
    }

    @SneakyThrows
    @Override
    public void onEvent(ScanEvent event) {
        controller.handleNotify(event);
    }
}
