// Stand-in for the Flutter embedding (io.flutter): there is no Dart runtime here; the view stays empty and channel calls go nowhere.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
