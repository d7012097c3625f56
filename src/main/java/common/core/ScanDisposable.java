package common.core;

/**
 * Handle of one FileScanner walk; dispose stops the walk before its next file.
 */
public class ScanDisposable {

    private volatile boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
