package com.talrevel.stock.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.talrevel.stock.R;

/**
 * Helper for managing notifications for the app using the {@link NotificationManager}.
 */

public class NotificationHelper extends ContextWrapper {

    /**
     * This id is also used as a literal in CustomNotificationManager, so both must stay equal.
     */
    public static final String PRIMARY_CHANNEL = "ngw_push_default";
	public static final String SECONDARY_CHANNEL = "second";


    private NotificationManager manager;

    @TargetApi(Build.VERSION_CODES.O)
    public NotificationHelper(Context context) {
        super(context);

		// Channels exist only from API 26. Both are created on every construction, and recreating
		// an existing id does not reset its importance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel chan1 = new NotificationChannel(PRIMARY_CHANNEL,
					"常规推送", NotificationManager.IMPORTANCE_DEFAULT);
			// Private visibility hides the content on a secure lock screen. The secondary channel
			// below uses public visibility instead and high importance.
			chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			getManager().createNotificationChannel(chan1);

			NotificationChannel chan2 = new NotificationChannel(SECONDARY_CHANNEL,
					"常规推送", NotificationManager.IMPORTANCE_HIGH);
			chan2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			getManager().createNotificationChannel(chan2);
        }

    }

    /**
     * Get the notification manager.
     * <p>
     * Utility method as this helper works with it a lot.
     *
     * @return The system service NotificationManager
     */
    private NotificationManager getManager() {
        // Fetched lazily once and reused for all later calls.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Get a notification of type 1
     * <p>
     * Provide the builder rather than the notification it's self as useful for making notification
     * changes.
     *
     * @param title   the title of the notification
     * @param message the body text for the notification
     * @return the builder as it keeps a reference to the notification
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification1(String title, String message) {
        return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true);
    }

    /**
     * Get a notification of type 2
     * <p>
     * Provide the builder rather than the notification it's self as useful for making notification
     * changes.
     *
     * @param title   the title of the notification
     * @param message the body text for the notification
     * @return the builder as it keeps a reference to the notification
     */

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification2(String title, String message) {
        return new Notification.Builder(getApplicationContext(), SECONDARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true);
    }

    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }


    /**
     * Get the small icon for this app
     *
     * @return The small icon resource id
     */
    private int getSmallIcon() {
        return R.drawable.status_icon;
    }
}
