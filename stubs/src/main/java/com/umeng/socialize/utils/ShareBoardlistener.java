// Stand-in for Umeng's com.umeng.socialize.utils.ShareBoardlistener (share-board tap callback).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.d;

public interface ShareBoardlistener {
    /** entry tapped; platform is null for an added button. */
    void a(d entry, SHARE_MEDIA platform);
}
