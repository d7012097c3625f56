package com.bs.antivirus.model.bean.antivirus;

import java.io.Serializable;

/**
 * One engine's verdict in a virus report. result is "safe" when the engine found nothing.
 */
public class Scans implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
