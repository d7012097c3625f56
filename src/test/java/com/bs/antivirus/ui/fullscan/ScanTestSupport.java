package com.bs.antivirus.ui.fullscan;

import static org.junit.Assert.fail;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.core.VirusScanApi;
import virusreport.VirusReportServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Shared by the full-scan screens' tests: the virus-report stand-in, storage files, waiting. */
public class ScanTestSupport {

    /** The EICAR test string; the stand-in's data file knows its md5 as infected. */
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /** Starts the stand-in with the given data file and points VirusScanApi at it. */
    public static VirusReportServer startService(File data) throws IOException {
        VirusReportServer server = VirusReportServer.start(0, data);
        System.setProperty(VirusScanApi.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    public static VirusReportServer startService() throws IOException {
        return startService(new File(VirusReportServer.DEFAULT_DATA));
    }

    /** Writes content to a file under external storage. */
    public static File write(String path, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Runs the main looper (and its clock) until condition holds; background work runs meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Texts of the shown TextViews under view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
