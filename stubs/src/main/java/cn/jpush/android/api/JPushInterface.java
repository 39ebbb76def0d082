// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service, it only keeps the builders by id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void init(Context context) {
    }

    public static synchronized void setPushNotificationBuilder(int id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }
}
