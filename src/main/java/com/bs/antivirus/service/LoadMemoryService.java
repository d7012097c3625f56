/*
 * IntentService that refreshes the static MyApplication.processInfos list with the running
 * processes reported by ProcessUtils, handling one request at a time on its worker thread.
 */
package com.bs.antivirus.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.bs.antivirus.app.MyApplication;

import app.common.ProcessUtils;

public class LoadMemoryService extends IntentService {

    public LoadMemoryService() {
        // The name given here labels the service's worker thread.
        super("LoadMemoryService");
    }
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Replaces the shared static list as a whole. Readers see the previous list until this
        // assignment runs.
        MyApplication.processInfos = ProcessUtils.getRunningProcesses(MyApplication.getInstance(), true);
    }
}
