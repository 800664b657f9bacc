package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.Result;

import me.dm7.barcodescanner.core.IViewFinder;

/**
 * Stand-in for barcodescanner's ZXingScannerView (me.dm7.barcodescanner, not served by the
 * registry). The camera is a device that is not rebuilt here: the view shows its viewfinder
 * overlay and keeps the result handler and whether the camera was started, and no frame is
 * ever decoded, so the handler is never called.
 */
public class ZXingScannerView extends FrameLayout {

  public interface ResultHandler {
    void handleResult(Result rawResult);
  }

  private ResultHandler resultHandler;
  private boolean cameraStarted;
  private View viewFinderView;

  public ZXingScannerView(Context context) {
    super(context);
  }

  protected IViewFinder createViewFinderView(Context context) {
    return null;
  }

  public void setResultHandler(ResultHandler resultHandler) {
    this.resultHandler = resultHandler;
  }

  public void startCamera() {
    if (viewFinderView == null) {
      IViewFinder finder = createViewFinderView(getContext());
      if (finder instanceof View) {
        viewFinderView = (View) finder;
        addView(viewFinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      }
    }
    cameraStarted = true;
  }

  public void stopCamera() {
    cameraStarted = false;
  }

  public void resumeCameraPreview(ResultHandler resultHandler) {
    this.resultHandler = resultHandler;
  }

  public boolean isCameraStarted() {
    return cameraStarted;
  }
}
