// Stand-in for lib.gesture.back.BackGestureHelper: a swipe from the left screen edge to the right
// runs the activity's back action. Written from the app's calls (register/unregister).
package lib.gesture.back;

import android.app.Activity;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.MotionEvent;
import android.view.Window;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackGestureHelper {

    private static final WeakHashMap<Activity, EdgeCallback> REGISTERED = new WeakHashMap<>();

    private BackGestureHelper() {
    }

    /** Watches the activity's touches; when enabled, a left-edge swipe calls onBack. */
    public static void register(Activity activity, boolean enabled, Function0<Unit> onBack) {
        unregister(activity);
        if (!enabled || activity == null || onBack == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null || window.getCallback() == null) {
            return;
        }
        EdgeCallback callback = new EdgeCallback(window.getCallback(), activity, onBack);
        window.setCallback(callback);
        REGISTERED.put(activity, callback);
    }

    /** Puts the activity's own window callback back. */
    public static void unregister(Activity activity) {
        if (activity == null) {
            return;
        }
        EdgeCallback callback = REGISTERED.remove(activity);
        Window window = activity.getWindow();
        if (callback != null && window != null && window.getCallback() == callback) {
            window.setCallback(callback.getWrapped());
        }
    }

    private static final class EdgeCallback extends WindowCallbackWrapper {
        private final Window.Callback wrapped;
        private final Activity activity;
        private final Function0<Unit> onBack;
        private boolean tracking;
        private float downX;
        private float downY;

        EdgeCallback(Window.Callback wrapped, Activity activity, Function0<Unit> onBack) {
            super(wrapped);
            this.wrapped = wrapped;
            this.activity = activity;
            this.onBack = onBack;
        }

        Window.Callback getWrapped() {
            return wrapped;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            float density = activity.getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    tracking = downX <= 24 * density;
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        float dx = event.getRawX() - downX;
                        float dy = Math.abs(event.getRawY() - downY);
                        if (dx > 80 * density && dx > 2 * dy && !activity.isFinishing()) {
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            onBack.invoke();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_DOWN:
                    tracking = false;
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
