package com.bramevan.library.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logic behind one screen. It outlives the screen's views: the view is attached with
 * {@link #takeView} while it is shown and detached with {@link #dropView}; the presenter itself
 * is created once ({@link #create}), can save its state ({@link #save}) and ends with
 * {@link #destroy}.
 */
public class Presenter<View> {

    public interface OnDestroyListener {
        void onDestroy();
    }

    @Nullable
    private View view;
    private final CopyOnWriteArrayList<OnDestroyListener> onDestroyListeners = new CopyOnWriteArrayList<>();

    protected void onCreate(@Nullable Bundle savedState) {
    }

    protected void onDestroy() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    @Nullable
    public View getView() {
        return view;
    }

    public void addOnDestroyListener(OnDestroyListener listener) {
        onDestroyListeners.add(listener);
    }

    public void removeOnDestroyListener(OnDestroyListener listener) {
        onDestroyListeners.remove(listener);
    }

    public void create(@Nullable Bundle savedState) {
        onCreate(savedState);
    }

    public void destroy() {
        for (OnDestroyListener listener : onDestroyListeners) {
            listener.onDestroy();
        }
        onDestroy();
    }

    public void save(Bundle state) {
        onSave(state);
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        onDropView();
        this.view = null;
    }
}
