// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service, it only keeps the builders by id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized void setPushNotificationBuilder(int id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /** The builder registered under id, or null. */
    public static synchronized BasicPushNotificationBuilder getPushNotificationBuilder(int id) {
        return builders.get(id);
    }
}
