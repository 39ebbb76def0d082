// Stand-in for OkGo's com.lzy.okgo.model.HttpHeaders: a plain holder of header names and values.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    /**
     * Only the map is here; OkGo's HttpHeaders also has put and get methods.
     */
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
