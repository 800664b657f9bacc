/*
 * Contract a hybrid page container fulfils on top of HybridableContainer: access to a file
 * chooser, title and share button control, sharing, page load, error and finish callbacks, and a
 * URL hook that returns a boolean.
 */
package com.didichuxing.rainbow.hybird.hybird;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onekeyshare.callback.ICallback;
import com.didichuxing.rainbow.model.ShareModel;

public interface ShareableContainer extends HybridableContainer {

    public FileChooser getFileChooser();

    public void setTitle(String title);

    public void showShareButton();

    public void hideShareButton();

    public void share(ShareModel shareModel, ICallback.IPlatformShareCallback iPlatformShareCallback);

    public void setShareModel(ShareModel shareModel);

    public void onPageError(String url, int errorCode, String description);

    public boolean handleUrl(String urlString);

    public void onPageLoaded(String url);

    public void onPageFinished(String url);

}
