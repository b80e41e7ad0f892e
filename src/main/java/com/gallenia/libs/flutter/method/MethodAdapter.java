package com.gallenia.libs.flutter.method;

/** A method call from Flutter, seen apart from the channel that carried it. */
public interface MethodAdapter {
    <T> T argument(String key);

    <T> T arguments();

    boolean hasArgument(String key);

    /** The full method name as sent by Flutter. */
    String method();
}
