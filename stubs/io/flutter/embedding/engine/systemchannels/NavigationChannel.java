// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.NavigationChannel
// (Flutter is not served): keeps the route the page starts on.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
  private String initialRoute = "/";

  public void setInitialRoute(String initialRoute) {
    this.initialRoute = initialRoute;
  }

  public String getInitialRoute() {
    return initialRoute;
  }
}
