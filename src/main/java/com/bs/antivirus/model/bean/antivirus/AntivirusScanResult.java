package com.bs.antivirus.model.bean.antivirus;

/**
 * One engine's name and its non-safe result, as a row shows it.
 */
public class AntivirusScanResult {
    private String name;
    private String result;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
