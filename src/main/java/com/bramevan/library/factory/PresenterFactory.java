/*
 * Contract for an object that supplies a presenter of type P through create.
 */
package com.bramevan.library.factory;

import com.bramevan.library.presenter.Presenter;

public interface PresenterFactory<P extends Presenter> {
    P create();
}
