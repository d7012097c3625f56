package com.bs.antivirus.model.bean.antivirus;

/**
 * The service's answer to an uploaded file, naming the file by its md5.
 */
public class PostFileResponse {
    private String md5;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
