// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine (Flutter is not
// served): there is no Dart VM here; the engine holds its navigation channel (the initial route)
// and its Dart executor (the entry point it was asked to run and the method channels registered on it).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

public class FlutterEngine {
  private final NavigationChannel navigationChannel = new NavigationChannel();
  private final DartExecutor dartExecutor = new DartExecutor();

  public FlutterEngine(Context context) {
  }

  public NavigationChannel getNavigationChannel() {
    return navigationChannel;
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }
}
