/*
 * Serializable record of one hash's report, so MD5Entity can write it into a Parcel whole, scans
 * map included.
 */
package com.bs.antivirus.model.bean.antivirus;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The virus-report service's answer for one hash. response_code: 1 complete report, 3 partial
 * report (ask again later), 0 no report for the hash, -1 error.
 */
public class VirusResponse implements Serializable {
    private String md5;
    private String resource;
    private int response_code;
    private int positives;
    private int total;
    /**
     * Keyed by engine name. MD5ResultActivity lists each entry whose result is not "safe"; since
     * HashMap iteration order is unspecified, those lines come out in no fixed order.
     */
    private HashMap<String, Scans> scans;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public int getPositives() {
        return positives;
    }

    public void setPositives(int positives) {
        this.positives = positives;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public HashMap<String, Scans> getScans() {
        return scans;
    }

    public void setScans(HashMap<String, Scans> scans) {
        this.scans = scans;
    }
}
