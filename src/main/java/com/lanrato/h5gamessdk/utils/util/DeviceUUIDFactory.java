package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

import java.util.UUID;

/**
 * 用于创建备用的DeviceUserId
 */
public class DeviceUUIDFactory {

    protected static final String PREFS_DEVICE_ID = "customUserId";
    protected static UUID uuid;
    private static DeviceUUIDFactory instance;

    private DeviceUUIDFactory(Context context) {

        // The id lives in a static field, so it is read or created once per process under the
        // class lock.
        synchronized (DeviceUUIDFactory.class) {
            if (uuid == null) {
                final String id = ApplicationPrefUtils.getString(context, PREFS_DEVICE_ID, null);
                if (id != null) {
                    // Use the ids previously computed and stored in the prefs file
                    uuid = UUID.fromString(id);

                } else {
                    // Generate a random one
                    uuid = UUID.randomUUID();

                    // Write the value out to the prefs file so it persists
                    ApplicationPrefUtils.setString(context, PREFS_DEVICE_ID, String.valueOf(uuid));
                }
            }
        }
    }

    public static DeviceUUIDFactory getInstance(Context context) {

        if (instance == null) {
            instance = new DeviceUUIDFactory(context);
        }
        return instance;
    }

    public String getDeviceUUID() {
        return uuid.toString();
    }
}
