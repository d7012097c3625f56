package com.bs.antivirus.model.bean.antivirus;

/**
 * The state of one scanned file's report.
 */
public enum ScanState {
    SCAN_SUCCESS
}
