package com.gallenia.libs.flutter.method;

/** The answer to one method call from Flutter. */
public interface ResultAdapter {
    void error(String code, String msg, Object extra);

    void notImplemented();

    void success(Object args);
}
