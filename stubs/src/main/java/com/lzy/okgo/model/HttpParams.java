// Stand-in for OkGo's com.lzy.okgo.model.HttpParams: a plain holder of request parameters.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    /**
     * One string per key here; OkGo's urlParamsMap holds a list of values per key.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
}
