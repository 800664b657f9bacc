// Stand-in for the GeneratedAppGlideModuleImpl that Glide's annotation processor writes for an
// app: Glide loads it by this name and builds its request managers with its factory, so that
// GlideApp.with(...) (dim.common.imagepicker.core.image, also generated) gets GlideRequests.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.didi.comlab.dim.common.imagepicker.core.image.GlideRequests;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

  GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return GlideRequests::new;
  }
}
