/*
 * Adapts a ScanController to EventSink via handleResult; @SneakyThrows lets checked exceptions
 * from that call propagate without a throws clause.
 */
package app.fullscan.bridge;

import lombok.SneakyThrows;

class SafeResultForwarder implements EventSink {
    private final ScanController controller;

    public SafeResultForwarder(ScanController controller) {
        this.controller = controller;
    }

    @SneakyThrows
    @Override
    public void onEvent(ScanEvent event) {
        controller.handleResult(event);
    }
}
