/*
 * A compound view that shows either a remote image in a Fresco SimpleDraweeView or a text badge in
 * an AlphaTextView, toggling visibility so only one is on screen. The constructor inflates the
 * layout, finds both children, builds one shared drawee hierarchy and then applies XML attributes
 * through the public setters. The hierarchy is kept as a field, so rounding and failure-image
 * changes build up on the same object and are reapplied to the image view each time.
 */
package com.dradarix.nagini.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradarix.nagini.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AvatarView extends LinearLayout {

  private AlphaTextView alphaTextView;
  private SimpleDraweeView imageView;
  private GenericDraweeHierarchy hierarchy;
  private AttributeSet attributes;
  private Context context;

  /**
   * Holds an image URI, text, or both; when both are set, setAvatar uses the URI.
   */
  public static class Avatar {
    private Uri uri;
    private CharSequence text;

    public Uri getUri() {
      return uri;
    }

    public CharSequence getText() { return text; }
  }

  public AvatarView(Context context) {
    this(context, null);
  }

  public AvatarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AvatarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.attributes = attrs;
    this.context = context;
    // The children must be found before applyStyleAttributes runs, because every setter it calls
    // dereferences them.
    inflate(context, R.layout.view_avatar, this);

    alphaTextView = (AlphaTextView) findViewById(R.id.tv_avatar);
    imageView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
    // This single hierarchy is reused: setFrescoRoundAsCircle and setErrorPlaceholder each modify
    // it and set it again instead of building a new one.
    hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
    applyStyleAttributes();
  }

  private void applyStyleAttributes() {
    // When an attribute is absent, colors and size fall back to the gray, black and
    // large_text_size resources, and rounding to false. The TypedArray is recycled in finally, so
    // it is released even if a setter throws.
    TypedArray styleAttributes = null;

    try {
      styleAttributes =
          context.getTheme().obtainStyledAttributes(attributes, R.styleable.AvatarView, 0, 0);

      setAlphaBackgroundColor(
          styleAttributes.getColor(
              R.styleable.AvatarView_alphaBackgroundColor,
              ContextCompat.getColor(getContext(), R.color.gray)));
      setAlphaColor(
          styleAttributes.getColor(
              R.styleable.AvatarView_alphaTextColor,
              ContextCompat.getColor(getContext(), R.color.black)));
      setAlphaSize(
          styleAttributes.getDimensionPixelSize(
              R.styleable.AvatarView_alphaTextSize,
              context.getResources().getDimensionPixelSize(R.dimen.large_text_size)));
      setFrescoRoundAsCircle(
          styleAttributes.getBoolean(R.styleable.AvatarView_avatarRoundAsCircle, false));

    } finally {
      if (styleAttributes != null) {
        styleAttributes.recycle();
      }
    }
  }

  public void setAlpha(CharSequence s) {
    // If either child was not found in the inflated layout, the switch is skipped and nothing
    // changes.
    if (alphaTextView != null && imageView != null) {
      alphaTextView.setVisibility(VISIBLE);
      alphaTextView.setText(s);
      imageView.setVisibility(GONE);
    }
  }

  public void setAlphaBackgroundColor(int color) {
    alphaTextView.setAlphaBackgroundColor(color);
  }

  public void setAlphaSize(float size) {
    alphaTextView.setAlphaTextSize(size);
  }

  public void setAlphaColor(int color) {
    alphaTextView.setAlphaTextColor(color);
  }

  public void setUri(Uri uri, int size) {
    if (imageView != null && alphaTextView != null) {
      imageView.setVisibility(VISIBLE);
      // The image is decoded at a size x size square. The current controller is passed as the old
      // controller so Fresco can reuse it.
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
          .setResizeOptions(new ResizeOptions(size, size))
          .build();
      PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
          .setOldController(imageView.getController())
          .setImageRequest(request);
      AbstractDraweeController
          controller = controllerBuilder.build();
      imageView.setController(controller);
      alphaTextView.setVisibility(GONE);
    }
  }

  public void setUri(Uri uri) {
    // The default decode size is the large_text_size dimension truncated to an int; for example,
    // 40.7 px becomes 40.
    setUri(uri, (int) this.getResources().getDimension(R.dimen.large_text_size));
  }

  public void setFrescoRoundAsCircle(boolean useRoundAsCircle) {
    // A new RoundingParams replaces any earlier rounding on the shared hierarchy.
    RoundingParams roundingParams = new RoundingParams();
    roundingParams.setRoundAsCircle(useRoundAsCircle);
    hierarchy.setRoundingParams(roundingParams);
    imageView.setHierarchy(hierarchy);
  }

  public void setErrorPlaceholder(Drawable drawable) {
    hierarchy.setFailureImage(drawable);
    imageView.setHierarchy(hierarchy);
  }

  public void setAvatar(Avatar avatar) {
    // If both URI and text are null, the view keeps showing whatever it showed before.
    if (avatar.getUri() != null) {
      setUri(avatar.getUri());
    } else if (avatar.getText() != null) {
      setAlpha(avatar.getText());
    }
  }
}
