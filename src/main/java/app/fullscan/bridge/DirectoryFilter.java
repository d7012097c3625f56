/*
 * Accepts only directories, via SdCardWatcher.isDirectory; the shared instance lets every
 * listFiles call reuse one filter object.
 */
package app.fullscan.bridge;

import java.io.File;
import java.io.FileFilter;

// 过滤目录用的过滤器
class DirectoryFilter implements FileFilter {
    public static final DirectoryFilter instance = new DirectoryFilter();

    public DirectoryFilter() {}

    @Override
    public boolean accept(File file) {
        return SdCardWatcher.isDirectory(file);
    }
}
