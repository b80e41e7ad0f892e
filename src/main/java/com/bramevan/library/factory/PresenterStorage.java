/*
 * Process-wide enum singleton that keeps a two-way mapping between presenters and generated string
 * ids, so a presenter can be found again by id and its id looked up from the instance. An entry
 * drops out when its presenter fires its destroy listener, and clear empties both maps together.
 */
package com.bramevan.library.factory;

import android.support.v4.util.ArrayMap;

import com.bramevan.library.presenter.Presenter;

public enum PresenterStorage {
    INSTANCE;

    private ArrayMap<String, Presenter> idToPresenter = new ArrayMap<>();
    private ArrayMap<Presenter, String> presenterToId = new ArrayMap<>();

    public void add(final Presenter presenter){
        // Id is the simple class name, a nanosecond timestamp and a random non-negative int joined
        // by slashes, so two presenters of one class still get distinct keys.
        String id = presenter.getClass().getSimpleName()+
                "/" + System.nanoTime() +
                "/" + (int)(Math.random() * Integer.MAX_VALUE);
        idToPresenter.put(id, presenter);
        presenterToId.put(presenter, id);

        presenter.addOnDestroyListener(new Presenter.OnDestroyListener() {
            @Override
            public void onDestroy() {
                String id =presenterToId.remove(presenter);
                idToPresenter.remove(id);
            }
        });
    }
    public void clear(){
        idToPresenter.clear();
        presenterToId.clear();
    }
    public String getId(Presenter presenter){
        return presenterToId.get(presenter);
    }
    /**
     * Unchecked cast to the caller's type; an unknown or already removed id gives null.
     */
    public <P> P getPresenter(String id){
        return (P) idToPresenter.get(id);
    }
}
