// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger (Flutter is not
// served): where a method channel registers its handler under the channel's name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
