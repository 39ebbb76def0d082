// Stand-in for Umeng's web-link share media com.umeng.socialize.media.h.
package com.umeng.socialize.media;

public class h {
    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    public h(String url) {
        this.url = url;
    }

    /** Title. */
    public void b(String title) {
        this.title = title;
    }

    /** Description. */
    public void a(String description) {
        this.description = description;
    }

    /** Thumbnail. */
    public void a(UMImage thumb) {
        this.thumb = thumb;
    }
}
