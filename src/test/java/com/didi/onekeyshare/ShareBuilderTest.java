package com.didi.onekeyshare;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareBuilderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void copyLinkPutsTheUrlOnTheClipboard() {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.COPY_LINK;
        info.url = "https://example.com/a";
        ShareBuilder.shareToPlatform(app, info, null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/a", clipboard.getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareWithoutWeChatSaysSoAndPlatformsWithoutSharingFail() {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.WXCHAT_PLATFORM;
        info.url = "https://example.com/a";
        ShareBuilder.shareToPlatform(app, info, null);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        List<SharePlatform> failed = new ArrayList<>();
        OneKeyShareInfo other = new OneKeyShareInfo();
        other.platform = SharePlatform.TWITTER_PLATFORM;
        ShareBuilder.shareToPlatform(app, other, new ICallback.IPlatformShareCallback() {
            @Override
            public void onComplete(SharePlatform platform) {
            }

            @Override
            public void onError(SharePlatform platform) {
                failed.add(platform);
            }

            @Override
            public void onCancel(SharePlatform platform) {
            }
        });
        assertEquals(1, failed.size());
        assertEquals(SharePlatform.TWITTER_PLATFORM, failed.get(0));
    }
}
