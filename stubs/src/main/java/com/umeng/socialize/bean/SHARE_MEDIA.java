// Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA: the share/sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * The SDK's enum has many more platforms than these.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET, PINTEREST,
    INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE
}
