package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import android.content.Context;

import java.util.UUID;

/**
 * A random id made once per installation and kept with the component's preferences.
 */
public class DeviceIdProvider {

    private static final String KEY_INSTALL_UUID = "hb_install_uuid";

    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public UUID getDeviceUuid() {
        PreferenceUtil preferences = PreferenceUtil.getInstance(context);
        String stored = preferences.get(KEY_INSTALL_UUID);
        if (stored != null) {
            try {
                return UUID.fromString(stored);
            } catch (IllegalArgumentException e) {
                // An unreadable value is replaced below.
            }
        }
        UUID uuid = UUID.randomUUID();
        preferences.put(KEY_INSTALL_UUID, uuid.toString());
        return uuid;
    }
}
