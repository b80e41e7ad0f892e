package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrelix.hbsecuritycomponent.authentication.xutils.beans.PairKey;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * What the device handshake leaves behind: the ticket, the uuid the server sent and the device
 * uuid derived from it (also the key the component encrypts its stored data with). The servers'
 * public keys are read from the component's asset file.
 */
public class DeviceIdUtil {

    private static final String KEY_TICKET = "hb_device_ticket";
    private static final String KEY_UUID = "hb_device_server_uuid";
    private static final String KEY_DEVICE_UUID = "hb_device_uuid";
    private static final String PUBLIC_KEYS_ASSET = "hbsecurity_public_keys.json";

    private DeviceIdUtil() {
    }

    public static void saveTicketInfo(Context context, String ticket, String uuid, String deviceUuid) {
        PreferenceUtil preferences = PreferenceUtil.getInstance(context);
        preferences.put(KEY_TICKET, ticket);
        preferences.put(KEY_UUID, uuid);
        preferences.put(KEY_DEVICE_UUID, deviceUuid);
    }

    public static String getTicket(Context context) {
        return PreferenceUtil.getInstance(context).get(KEY_TICKET);
    }

    public static void clearTicket(Context context) {
        PreferenceUtil.getInstance(context).remove(KEY_TICKET);
    }

    /** The uuid the server gave at the handshake. */
    public static String getUuid(Context context) {
        return PreferenceUtil.getInstance(context).get(KEY_UUID);
    }

    /** The device uuid derived at the handshake; null before one succeeded. */
    public static String getDeviceUuid(Context context) {
        return PreferenceUtil.getInstance(context).get(KEY_DEVICE_UUID);
    }

    /** The key the component's stored data is encrypted with: the device uuid. */
    public static String getEncryptKey(Context context) {
        return getDeviceUuid(context);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The servers' public keys; throws when the asset is missing or unreadable. */
    public static List<PairKey> loadKeyPairs(Context context) throws IOException {
        try (Reader reader = new InputStreamReader(context.getAssets().open(PUBLIC_KEYS_ASSET), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<PairKey>>() {
            }.getType());
        }
    }
}
