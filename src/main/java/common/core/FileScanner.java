package common.core;

import android.os.Environment;

import java.io.File;

import app.common.ThreadPoolHelper;

/**
 * Walks every file under external storage. The callback methods run on the walking thread.
 */
public class FileScanner {

    public interface Callback {
        void onScanStart();

        /**
         * dir is the directory that holds file.
         */
        void onFileScanned(File dir, File file);

        /**
         * Not called when the walk was disposed.
         */
        void onScanFinish();
    }

    public static ScanDisposable scan(final Callback callback) {
        final ScanDisposable disposable = new ScanDisposable();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                callback.onScanStart();
                walk(Environment.getExternalStorageDirectory(), callback, disposable);
                if (!disposable.isDisposed()) {
                    callback.onScanFinish();
                }
            }
        });
        return disposable;
    }

    /**
     * The number of files scan reports, counted on the calling thread.
     */
    public static int countFiles() {
        final int[] count = {0};
        walk(Environment.getExternalStorageDirectory(), new Callback() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onFileScanned(File dir, File file) {
                count[0]++;
            }

            @Override
            public void onScanFinish() {
            }
        }, new ScanDisposable());
        return count[0];
    }

    private static void walk(File dir, Callback callback, ScanDisposable disposable) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (disposable.isDisposed()) {
                return;
            }
            if (child.isDirectory()) {
                walk(child, callback, disposable);
            } else {
                callback.onFileScanned(dir, child);
            }
        }
    }
}
