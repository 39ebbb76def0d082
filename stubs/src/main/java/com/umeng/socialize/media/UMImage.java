// Stand-in for Umeng's com.umeng.socialize.media.UMImage: an image given by URL/path or by drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /** The image's address; for a resource, its android.resource:// URI. */
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        // Only a URI string is built here, while the SDK's UMImage loads the image itself.
        this.url = "android.resource://" + context.getPackageName() + "/" + resId;
    }
}
