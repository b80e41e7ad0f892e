package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * Receives the outcome of a trade package sent as it is (login, check ...). The callbacks do
 * nothing unless overridden.
 */
public interface IPackageHandler {
    default void onRequestStart() {
    }

    default void onRequestSuccess(DataPackageImpl response) {
    }

    default void onRequestFail(String message) {
    }

    default void onRequestFinish() {
    }
}
