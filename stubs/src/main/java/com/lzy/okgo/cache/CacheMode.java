// Stand-in for OkGo's com.lzy.okgo.cache.CacheMode.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * OkGo's CacheMode has more modes; this stub has only NO_CACHE.
     */
    NO_CACHE
}
