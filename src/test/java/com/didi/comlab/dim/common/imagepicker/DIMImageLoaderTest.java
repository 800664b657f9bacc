/*
 * Checks how the image loader turns a URL into a Glide model. Hosts on the whitelist get a
 * GlideUrl that carries the configured common headers. Other remote hosts and file URLs come back
 * as the plain string, and a whitelisted host with no headers gives null. It also checks that the
 * simple Glide entry point returns the generated request type. The loader is a singleton, so each
 * init replaces the config for all later calls.
 */
package com.didi.comlab.dim.common.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.model.GlideUrl;
import com.didi.comlab.dim.common.imagepicker.core.image.DIMImageLoaderConfig;
import com.didi.comlab.dim.common.imagepicker.core.image.GlideRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DIMImageLoaderTest {

  /**
   * Builds a config with the given headers and a single whitelisted host.
   */
  private static DIMImageLoaderConfig config(Map<String, String> headers, String host) {
    return new DIMImageLoaderConfig() {
      @Override
      public Map<String, String> getCommonHeaders() {
        return headers;
      }

      @Override
      public List<String> getWhiteRemoteHost() {
        return Collections.singletonList(host);
      }
    };
  }

  @Test
  public void whitelistedHostsGetTheAuthHeadersAndOthersTheBareUrl() {
    DIMImageLoader.INSTANCE.init(config(Collections.singletonMap("Authorization", "t1"), "example.com"));

    // img.Example.com matches example.com, so the match accepts subdomains and ignores case.
    Object own = DIMImageLoader.INSTANCE.createGlideUrl("https://img.Example.com/a.png");
    assertTrue(own instanceof GlideUrl);
    assertEquals("t1", ((GlideUrl) own).getHeaders().get("Authorization"));
    // badexample.com only ends in the same letters and is not whitelisted, so a match must start
    // at a dot boundary.
    assertEquals("https://badexample.com/a.png",
        DIMImageLoader.INSTANCE.createGlideUrl("https://badexample.com/a.png"));
    assertEquals("file:///sdcard/a.png", DIMImageLoader.INSTANCE.createGlideUrl("file:///sdcard/a.png"));

    // A whitelisted host with no headers to send is not loaded at all.
    DIMImageLoader.INSTANCE.init(config(Collections.emptyMap(), "example.com"));
    assertNull(DIMImageLoader.INSTANCE.createGlideUrl("https://example.com/a.png"));
  }

  @Test
  public void theSimpleGlideBuildsTheGeneratedRequests() {
    Object request = DIMImageLoader.INSTANCE.getSimpleGlide(RuntimeEnvironment.getApplication())
        .load("https://example.com/a.png");
    // The load returns the generated GlideRequest type instead of Glide's base request.
    assertTrue(request instanceof GlideRequest);
  }
}
