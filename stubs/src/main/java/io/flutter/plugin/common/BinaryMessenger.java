// Stand-in for the Flutter embedding (io.flutter): there is no Dart runtime here; the view stays empty and channel calls go nowhere.
package io.flutter.plugin.common;

/** The path messages take to Dart; with no Dart runtime nothing is delivered. */
public interface BinaryMessenger {
}
