/*
 * Typed accessors for Android system services on any Context. Each one is a getter that calls
 * getSystemService with the matching Context constant and casts the result. Nothing is cached, so
 * every read asks the Context again. The casts are to non-null types, so a null or differently
 * typed service throws instead of yielding null. The RequiresApi annotations only inform lint at
 * build time, so callers must still guard older devices at run time.
 */
package com.talrevel.base.display

import android.accounts.AccountManager
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.UiModeManager
import android.app.WallpaperManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothManager
import android.content.ClipboardManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.LauncherApps
import android.content.pm.ShortcutManager
import android.hardware.ConsumerIrManager
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.hardware.fingerprint.FingerprintManager
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.media.midi.MidiManager
import android.media.session.MediaSessionManager
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.nfc.NfcManager
import android.os.BatteryManager
import android.os.Build
import android.os.Build.VERSION_CODES.JELLY_BEAN
import android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
import android.os.Build.VERSION_CODES.JELLY_BEAN_MR2
import android.os.Build.VERSION_CODES.KITKAT
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.HardwarePropertiesManager
import android.os.PowerManager
import android.os.UserManager
import android.os.Vibrator
import android.os.storage.StorageManager
import android.print.PrintManager
import android.support.annotation.RequiresApi
import android.telecom.TelecomManager
import android.telephony.CarrierConfigManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager
import android.view.inputmethod.InputMethodManager
import android.view.textservice.TextServicesManager

/**
 * Unlike the getters below, this one resolves the service through applicationContext rather than
 * the receiver itself. Its receiver is a plain Context rather than a bounded type parameter.
 */
val Context.inputMethodManager get() = this.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * The bounded type parameter T : Context lets these getters be called on any Context subtype. It
 * behaves the same as declaring them directly on Context.
 */
val <T> T.accessibilityManager where T : Context get() = this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
val <T> T.accountManager where T : Context get() = this.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
val <T> T.activityManager where T : Context get() = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
val <T> T.alarmManager where T : Context get() = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
@get:RequiresApi(Build.VERSION_CODES.KITKAT)
val <T> T.appOpsManager where T : Context get() = this.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
val <T> T.appWidgetManager where T : Context get() = this.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
val <T> T.audioManager where T : Context get() = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager

val <T> T.batteryManager where T : Context get() = this.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
/**
 * BluetoothManager lookups are flagged for API 18 and above.
 */
@get:RequiresApi(JELLY_BEAN_MR2)
val <T> T.bluetoothManager where T : Context get() = this.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
/**
 * This is the camera2 CameraManager, flagged for API 21 and above.
 */
@get:RequiresApi(LOLLIPOP)
val <T> T.cameraManager where T : Context get() = this.getSystemService(Context.CAMERA_SERVICE) as CameraManager
@get:RequiresApi(KITKAT)
val <T> T.captioningManager where T : Context get() = this.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager
/**
 * M is API 23.
 */
@get:RequiresApi(Build.VERSION_CODES.M)
val <T> T.carrierConfigManager where T : Context get() = this.getSystemService(Context.CARRIER_CONFIG_SERVICE) as CarrierConfigManager
/**
 * The cast targets android.content.ClipboardManager, as imported.
 */
val <T> T.clipboardManager where T : Context get() = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
val <T> T.connectivityManager where T : Context get() = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
@get:RequiresApi(KITKAT)
val <T> T.consumerIrManager where T: Context get() = this.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

/**
 * JELLY_BEAN_MR1 is API 17.
 */
@get:RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
val <T> T.displayManager where T : Context get() = this.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
val <T> T.downloadManager where T : Context get() = this.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

/**
 * The fingerprint service lookup is flagged for API 23.
 */
@get:RequiresApi(Build.VERSION_CODES.M)
val <T> T.fingerprintManager where T : Context get() = this.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager

/**
 * N is API 24.
 */
@get:RequiresApi(Build.VERSION_CODES.N)
val <T> T.hardwarePropertiesManager where T: Context get() = this.getSystemService(Context.HARDWARE_PROPERTIES_SERVICE) as HardwarePropertiesManager

/**
 * LOLLIPOP is API 21. The same level is required by launcherApps, mediaSessionManager,
 * restrictionsManager and telecomManager.
 */
@get:RequiresApi(LOLLIPOP)
val <T> T.jobScheduler where T : Context get() = this.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
val <T> T.keyguardManager where T : Context get() = this.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
@get:RequiresApi(LOLLIPOP)
val <T> T.launcherApps where T : Context get() = this.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
/**
 * The inflater is resolved from the receiver, so a themed Context such as an Activity hands back
 * an inflater that applies its theme.
 */
val <T> T.layoutInflater where T: Context get() = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
val <T> T.locationManager where T: Context get() = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager

/**
 * JELLY_BEAN is API 16. This is the framework android.media.MediaRouter, not a support-library
 * variant.
 */
@get:RequiresApi(JELLY_BEAN)
val <T> T.mediaRouter  where T : Context get() = this.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
@get:RequiresApi(LOLLIPOP)
val <T> T.mediaSessionManager where T : Context get() = this.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
/**
 * The MIDI service lookup is flagged for API 23.
 */
@get:RequiresApi(Build.VERSION_CODES.M)
val <T> T.midiManager where T : Context get() = this.getSystemService(Context.MIDI_SERVICE) as MidiManager

val <T> T.nfcManager where T : Context get() = this.getSystemService(Context.NFC_SERVICE) as NfcManager

val <T> T.notificationManager where T : Context get() = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
/**
 * Network service discovery lookups are flagged for API 16.
 */
@get:RequiresApi(JELLY_BEAN)
val <T> T.nsdManager where T : Context get() = this.getSystemService(Context.NSD_SERVICE) as NsdManager

val <T> T.powerManager where T : Context get() = this.getSystemService(Context.POWER_SERVICE) as PowerManager
/**
 * The print service lookup is flagged for API 19.
 */
@get:RequiresApi(KITKAT)
val <T> T.printManager where T : Context get() = this.getSystemService(Context.PRINT_SERVICE) as PrintManager

/**
 * The spacing in "get ()" is only formatting. This is an ordinary getter like the others.
 */
@get:RequiresApi(LOLLIPOP)
val <T> T.restrictionsManager where T : Context get ()= this.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager

val <T> T.sensorManager where T : Context get() = this.getSystemService(Context.SENSOR_SERVICE) as SensorManager
/**
 * N_MR1 is API 25, the highest level required in this file.
 */
@get:RequiresApi(Build.VERSION_CODES.N_MR1)
val <T> T.shortcutManager where T: Context get() = this.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
/**
 * The StorageManager lookup carries no API annotation.
 */
val <T> T.storageManager where T: Context get() = this.getSystemService(Context.STORAGE_SERVICE) as StorageManager

@get:RequiresApi(LOLLIPOP)
val <T> T.telecomManager where T : Context get() = this.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
/**
 * TelephonyManager and TextServicesManager carry no API annotation and are cast the same way.
 */
val <T> T.telephonyManager where T: Context get() = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
val <T> T.textServicesManager where T: Context get() = this.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager
val <T> T.uiModeManager where T : Context get() = this.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
/**
 * JELLY_BEAN_MR1 (API 17) gates the UserManager lookup.
 */
@get:RequiresApi(JELLY_BEAN_MR1)
val <T> T.userManager where T : Context get() = this.getSystemService(Context.USER_SERVICE) as UserManager
/**
 * The cast is to the base Vibrator type. Whether hardware is present is reported through the
 * returned object, not by a null result.
 */
val <T> T.vibrator where T: Context get() = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

val <T> T.wallpaperManager where T : Context get() = this.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
/**
 * The window manager is resolved from the receiver, unlike inputMethodManager, so an Activity
 * returns the manager for its own window.
 */
val <T> T.windowManager where T: Context get() = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
