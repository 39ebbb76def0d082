// Stand-in for the update-app library's com.vector.update_app.HttpManager (the HTTP interface it calls).
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {

    /**
     * The library's interface also has asyncGet and download.
     */
    void asyncPost(String url, Map<String, String> params, Callback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
