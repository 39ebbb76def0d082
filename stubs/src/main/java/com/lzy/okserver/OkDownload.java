// Stand-in for OkGo's download manager com.lzy.okserver.OkDownload: keeps the default download folder.
package com.lzy.okserver;

public class OkDownload {
    private static final OkDownload instance = new OkDownload();
    private String folder;

    public static OkDownload getInstance() {
        return instance;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }
}
