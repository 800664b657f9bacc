// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterFragment (Flutter is not
// served): the fragment that shows a cached engine's page. There is no renderer here, so its view
// is an empty frame; it keeps the id of the cached engine it was built with.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {
  private static final String ARG_ENGINE_ID = "cached_engine_id";
  private static final String ARG_FLAG = "cached_engine_flag";

  public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
    return new CachedEngineFragmentBuilder(engineId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new FrameLayout(inflater.getContext());
  }

  public static class CachedEngineFragmentBuilder {
    private final String engineId;
    private boolean flag;

    CachedEngineFragmentBuilder(String engineId) {
      this.engineId = engineId;
    }

    /** The builder's one switch that the program sets; kept in the fragment's arguments. */
    public CachedEngineFragmentBuilder a(boolean flag) {
      this.flag = flag;
      return this;
    }

    public FlutterFragment build() {
      FlutterFragment fragment = new FlutterFragment();
      Bundle args = new Bundle();
      args.putString(ARG_ENGINE_ID, engineId);
      args.putBoolean(ARG_FLAG, flag);
      fragment.setArguments(args);
      return fragment;
    }
  }
}
