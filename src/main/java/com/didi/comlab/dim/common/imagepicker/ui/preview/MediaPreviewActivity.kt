/*
 * Shows a full-screen, swipeable media preview built from the PreviewParam in the launching
 * intent, with a ViewPager2 fed by MediaPreviewAdapter. When the param carries a preview URL and
 * anchor info, a temporary ImageView grows from the anchor rectangle to full screen while the
 * background fades to black. The pager stays invisible and ignores input until that animation
 * ends, or is shown at once when there is nothing to animate. Page changes, image-load callbacks
 * and the drag layout share mCurrentItemIndex, isLoadingOriginalImage and isInitImageLoadAnimation
 * to drive the original-image button and to hide the temporary image. Data arrives through the
 * MediaViewerDataOperator methods, and the activity publishes itself to DIMMediaViewer in onStart
 * and clears that shared state in onDestroy.
 */
package com.didi.comlab.dim.common.imagepicker.ui.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.imagepicker.BR
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.dim.common.imagepicker.databinding.DiActivityMediaPreviewBinding
import com.didi.comlab.dim.common.imagepicker.utils.ColorsUtil
import com.didi.comlab.dim.common.imagepicker.utils.DensityUtil
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.dim.common.imagepicker.utils.StatusBarUtil
import com.didi.comlab.dim.common.imagepicker.utils.show
import com.didi.comlab.dim.common.imagepicker.widget.DIMMediaViewerBottomSheetDialog
import com.didi.comlab.dim.common.imagepicker.widget.MediaPreviewDragLayout
import com.didi.comlab.dim.common.imagepicker.widget.PreviewOriginalButton
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager

import java.lang.ref.SoftReference

class MediaPreviewActivity : DIMBaseActivity<DiActivityMediaPreviewBinding>(), MediaPreviewContext,
  MediaViewerDataOperator {

  private val mLogger = DIMLogger.getLogger("MediaPreviewActivity")
  private var mViewModel: MediaPreviewViewModel? = null
  lateinit var mParams: DIMMediaViewer.PreviewParam
  internal var mPagerAdapter: MediaPreviewAdapter? = null
  /**
   * -1 means no page has been selected yet; onPageSelected skips video release while it is -1 and
   * then stores the new position here.
   */
  var mCurrentItemIndex = -1
  private var mEnterAnimation: ValueAnimator? = null
  var fakeImageView: ImageView? = null
  /**
   * True from start() until onAnimationEnd; onLoadedImage leaves hiding the temporary image to
   * onAnimationEnd while this is set.
   */
  var isEnterAnimationRunning = false
  /**
   * Becomes true once the entry item's image has loaded, or at once when there is no animation;
   * onAnimationEnd hides the temporary image only if this is already true.
   */
  var isInitImageLoadAnimation = false
  /**
   * Makes transitionToEnd run once per drag; onResetState clears it.
   */
  private var hadHideFunctionViews = false
  /**
   * Set only while the user has asked for the original image; onLoadProgress forwards progress to
   * the button only in that state.
   */
  var isLoadingOriginalImage = false

  companion object {
    /**
     * default animation duration for image preview when enter
     */
    private const val DEFAULT_IMAGE_ANIMATION_DURATION = 280L
  }

  override fun getLayoutId(): Int = R.layout.di_activity_media_preview

  /**
   * mParams is lateinit and is assigned in initViews, so this must run after initViews has set it,
   * or the access throws.
   */
  override fun initViewModel(savedInstanceState: Bundle?) {
    // 1.init view model
    mViewModel = MediaPreviewViewModel.newInstance(this, mParams)
    addViewModel(mViewModel!!, BR.vm, savedInstanceState)
  }

  override fun initViews(savedInstanceState: Bundle?) {
    val args = intent.getParcelableExtra<DIMMediaViewer.PreviewParam>("param")
    if (args != null) {
      mParams = args
      // 1.hide the status bar
      StatusBarUtil.hideStatusBar(this)
      // 2.init view pager
      initViewPager()
      // 3.init function views
      initFunctionViews()
      // 4.handle animation when first open
      startEnterAnimationIfNeed(mParams)
    } else {
      // mParams stays unassigned here, so nothing that reads it may run after this branch.
      finish()
      LogUtil.i("can not get preview param!")
    }
  }

  /**
   * if has animation parameters, start enter animation
   */
  private fun startEnterAnimationIfNeed(params: DIMMediaViewer.PreviewParam) {
    mLogger.i("start enter animation with data:$params")
    val previewUrl = params.previewUrl
    val animationParams = params.anchorInfo
    // Without a URL or anchor rectangle there is no animation, so the pager is enabled and the
    // background made fully black right away.
    if (previewUrl.isNullOrBlank() || animationParams == null) {
      // initialized image load animation flag to true, cause no image load request will be emitted
      isInitImageLoadAnimation = true
      binding.viewPager.visibility = View.VISIBLE
      binding.viewContainer.setBackgroundColor(ColorsUtil.caculateAlphaBackgroudValue(Color.BLACK, 1f))
      binding.viewPager.isUserInputEnabled = true
      return
    }

    val context: Context = this
    // 1.add a image view with given params
    val animationView = ImageView(context)
    binding.viewContainer.addView(animationView)
    DIMImageLoader.loadImage(previewUrl, animationView)
    fakeImageView = animationView

    val defaultParams = FrameLayout.LayoutParams(animationParams.width, animationParams.height)
    defaultParams.leftMargin = animationParams.left
    defaultParams.topMargin = animationParams.top
    fakeImageView?.layoutParams = defaultParams

    val screenHeight = DensityUtil.getScreenHeightInPx(context)
    val screenWidth = DensityUtil.getScreenWidthInPx(context)

    // 2.create param holder for fast scale image
    val marginLeftValuesHolder = PropertyValuesHolder.ofInt("marginLeft", defaultParams.leftMargin, 0)
    val marginTopValuesHolder = PropertyValuesHolder.ofInt("marginTop", defaultParams.topMargin, 0)
    val widthValuesHolder = PropertyValuesHolder.ofInt("width", defaultParams.width, screenWidth)
    val heightValuesHolder = PropertyValuesHolder.ofInt("height", defaultParams.height, screenHeight)

    mEnterAnimation = ValueAnimator.ofPropertyValuesHolder(marginLeftValuesHolder,
        marginTopValuesHolder,
        widthValuesHolder,
        heightValuesHolder)

    mEnterAnimation?.duration = DEFAULT_IMAGE_ANIMATION_DURATION
    mEnterAnimation?.interpolator = AccelerateDecelerateInterpolator()
    mEnterAnimation?.addUpdateListener {
      val imageLayoutParams = fakeImageView?.layoutParams as? FrameLayout.LayoutParams
      if (imageLayoutParams != null) {
        imageLayoutParams.width = it.getAnimatedValue("width") as Int
        imageLayoutParams.height = it.getAnimatedValue("height") as Int
        imageLayoutParams.topMargin = it.getAnimatedValue("marginTop") as Int
        imageLayoutParams.leftMargin = it.getAnimatedValue("marginLeft") as Int
        fakeImageView?.requestLayout()
        // animatedFraction is the interpolated progress from 0 to 1, so the background darkens on
        // the same curve as the image grows.
        val alpha = it.animatedFraction
        binding.viewContainer
            .setBackgroundColor(ColorsUtil
                .caculateAlphaBackgroudValue(Color.BLACK, alpha))
      }
    }
    mEnterAnimation?.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        // If the entry image has not loaded yet, the temporary image stays visible and
        // onLoadedImage hides it later; the pager becomes visible and swipeable either way.
        if (isInitImageLoadAnimation) {
          fakeImageView?.visibility = View.GONE
        }
        binding.viewPager.isUserInputEnabled = true
        binding.viewPager.visibility = View.VISIBLE
        isEnterAnimationRunning = false
      }
    })

    mEnterAnimation?.start()
    isEnterAnimationRunning = true
  }

  private fun initViewPager() {
    // The adapter is given the entry item id, which onLoadedImage later compares against to detect
    // the first image load.
    mPagerAdapter = MediaPreviewAdapter(this, mParams.indexId)
    mPagerAdapter?.previewListener = mPagePreviewListener
    mPagerAdapter?.bindViewPager(binding.viewPager)
    // 2.set view container background to transparent
    binding.viewContainer.setBackgroundColor(0)
    // 3.set view pager visibility to default[INVISIBLE]
    binding.viewPager.visibility = View.INVISIBLE
    binding.viewPager.registerOnPageChangeCallback(mPageChangeListener)
    // Keeps three pages on each side of the current one bound, so neighbouring images stay loaded
    // while swiping.
    binding.viewPager.offscreenPageLimit = 3
    // Swiping stays off until the enter animation finishes or the no-animation path enables it.
    binding.viewPager.isUserInputEnabled = false
    binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
  }

  private fun initFunctionViews() {
    binding.btnShowOriginal.onStateChangeListener = (object : PreviewOriginalButton.OnStateChangeListener {
      override fun onClickCancel() {
        // Only image pages support loading the original; any other holder, or no bound holder,
        // leaves the button click without effect.
        val holder = mPagerAdapter?.getViewHolderByPosition(mCurrentItemIndex) ?: return
        when (holder) {
          is MediaPreviewAdapter.MediaImageViewHolder -> {
            isLoadingOriginalImage = false
            holder.cancelLoadOriginalImage()
          }
        }
      }

      override fun onClickContent() {
        val holder = mPagerAdapter?.getViewHolderByPosition(mCurrentItemIndex) ?: return
        when (holder) {
          is MediaPreviewAdapter.MediaImageViewHolder -> {
            isLoadingOriginalImage = true
            holder.loadOriginalImage()
          }
        }
      }
    })

    binding.viewContainer.listener = (object : MediaPreviewDragLayout.OnPreviewListener {
      // The drag layout asks this so that a zoomed image is not dragged away; non-image pages
      // never report scaling.
      override fun isImageScaling(): Boolean {
        val holder = mPagerAdapter?.getViewHolderByPosition(mCurrentItemIndex) ?: return false
        return when (holder) {
          is MediaPreviewAdapter.MediaImageViewHolder -> holder.bigImageView.isScaling
          else -> false
        }
      }

      // Any vertical drag disables paging and hides the function views once, until onResetState
      // undoes both.
      override fun onTranslationYChange(y: Float) {
        binding.viewPager.isUserInputEnabled = false
        if (hadHideFunctionViews.not()) {
          hadHideFunctionViews = true
          // hide the function views
          binding.rootView.transitionToEnd()
        }
      }

      override fun onResetState() {
        // show the function views again
        binding.rootView.transitionToStart()
        hadHideFunctionViews = false
        binding.viewPager.isUserInputEnabled = true
      }

      // The fade transition replaces the default close animation.
      override fun onExist() {
        finish()
        overridePendingTransition(R.anim.di_fade_in, R.anim.di_fade_out)
      }
    })
  }

  private val mPagePreviewListener = object : MediaPreviewAdapter.MediaPreviewListener {
    override fun onLoadedImage(viewHolder: RecyclerView.ViewHolder) {
      // Loads can finish after the activity is closing, so late callbacks are dropped.
      if (isFinishing || isDestroyed) {
        return
      }
      // The item id comes from a view tag; a holder of another type, or one without the tag, ends
      // the callback.
      val itemId = when (viewHolder) {
        is MediaPreviewAdapter.MediaImageViewHolder -> {
          viewHolder.bigImageView.getTag(R.id.viewer_adapter_item_id) as? String
        }
        is MediaPreviewAdapter.MediaVideoViewHolder -> {
          viewHolder.videoView.getTag(R.id.viewer_adapter_item_id) as? String
        }
        else -> return
      } ?: return
      // update the original button state
      if (mCurrentItemIndex == viewHolder.layoutPosition) {
        binding.btnShowOriginal.resetState()
        binding.btnShowOriginal
            .show(mPagerAdapter?.isLoadedOriginalImage(itemId) == false)
      }

      //2.handle the image animation action
      if (itemId == mParams.indexId && !isInitImageLoadAnimation) {
        isInitImageLoadAnimation = true
        if (isEnterAnimationRunning.not()) {
          if (fakeImageView?.visibility == View.VISIBLE) {
            fakeImageView?.visibility = View.GONE
            binding.viewPager.isUserInputEnabled = true
          }
        }
      }
    }

    override fun onLoadProgress(viewHolder: RecyclerView.ViewHolder, progress: Int) {
      // Progress from ordinary loads resets the button rather than showing a progress value.
      if (isLoadingOriginalImage.not()) {
        binding.btnShowOriginal.resetState()
      } else {
        binding.btnShowOriginal.updateProgress(progress)
      }
    }

    override fun onClick(viewHolder: RecyclerView.ViewHolder) {
      finish()
    }

    override fun onLongClick(viewHolder: RecyclerView.ViewHolder) {
      if (this@MediaPreviewActivity.isFinishing || this@MediaPreviewActivity.isDestroyed) {
        return
      }
      val data: PreviewMediaData = when (viewHolder) {
        is MediaPreviewAdapter.MediaImageViewHolder ->
          viewHolder.bigImageView.getTag(R.id.viewer_adapter_item_data) as? PreviewMediaData.Image ?: return
        is MediaPreviewAdapter.MediaVideoViewHolder ->
          viewHolder.videoView.getTag(R.id.viewer_adapter_item_data) as? PreviewMediaData.Video ?: return
        else -> return
      }

      // The menu only contains options whose shouldShow accepts this item; with none left, no
      // dialog opens.
      val options = DIMMediaViewer.menuOptions
          .filter { option -> option.shouldShow(data) }
          .toMutableList()

      if (options.isNullOrEmpty().not()) {
        val dialog = DIMMediaViewerBottomSheetDialog(this@MediaPreviewActivity, options, data)
        dialog.setOnDismissListener {
          // The dialog can bring the status bar back, so it is hidden again on dismiss.
          StatusBarUtil.hideStatusBar(this@MediaPreviewActivity)
        }
        dialog.show()
      }
    }
  }

  private val mPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      super.onPageSelected(position)
      //1.release the view which is playing video
      if (mCurrentItemIndex != -1 && GSYVideoManager.instance().isPlaying) {
        GSYVideoManager.releaseAllVideos()
        mPagerAdapter?.notifyItemChanged(mCurrentItemIndex)
      }
      //2.controller preview original button visible status
      val viewHolder = mPagerAdapter?.getViewHolderByPosition(position)

      if (viewHolder != null) {
        when (viewHolder) {
          is MediaPreviewAdapter.MediaImageViewHolder -> {
            val id = viewHolder.bigImageView.getTag(R.id.viewer_adapter_item_id) as? String
            if (id != null) {
              binding.btnShowOriginal.show(mPagerAdapter?.isLoadedOriginalImage(id) == false)
              binding.btnShowOriginal.resetState()
            }
          }
          else -> {
            // Non-image pages never offer the original-image button.
            binding.btnShowOriginal.show(false)
          }
        }
      }
      // Changing pages clears the flag, so progress from a load still running on the old page
      // resets the button instead of updating it.
      isLoadingOriginalImage = false
      mCurrentItemIndex = position
    }
  }

  override fun onBackPressed() {
    // Falls back to the default back handling only if finish() throws.
    if (runCatching { finish() }.isFailure) {
      super.onBackPressed()
    }
  }

  override fun onStart() {
    super.onStart()
    // Held through a SoftReference so the global slot does not keep this activity strongly
    // reachable.
    DIMMediaViewer.previewDataOperator = SoftReference(this)
  }

  override fun onResume() {
    super.onResume()
    GSYVideoManager.onResume()
  }

  override fun onPause() {
    super.onPause()
    GSYVideoManager.onPause()
  }

  override fun onDestroy() {
    super.onDestroy()
    // These DIMMediaViewer fields are shared, so they are cleared when the preview closes and are
    // not carried into the next preview.
    DIMMediaViewer.menuClickListener = null
    mPagerAdapter?.onDestroy()
    DIMMediaViewer.menuOptions.clear()
    DIMMediaViewer.previewDataOperator = null
    GSYVideoManager.releaseAllVideos()
    binding.viewPager.unregisterOnPageChangeCallback(mPageChangeListener)
  }

  override fun updateMediaData(data: List<PreviewMediaData>, initIndex: Int) {
    // An empty data set cannot be shown, so the preview closes instead.
    if (data.isEmpty()) {
      LogUtil.w("can not preview empty data set!")
      finish()
      return
    }
    // Only logs the entry item; an out-of-range initIndex logs a warning, and the data and index
    // are still passed on.
    runCatching {
      val item = data[initIndex]
      mLogger.i("update media data with initIndex[$initIndex],id[${item.id}],url[${item.url}],name[${item.name}]")
    }.onFailure {
      mLogger.w("can not get index item:$initIndex")
    }
    mPagerAdapter?.setNewData(data)
    // Posted so the page switch runs after the adapter has taken the new data; false jumps without
    // a scroll animation.
    binding.viewPager.post {
      binding.viewPager.setCurrentItem(initIndex, false)
    }
  }

  override fun refreshMediaData() {
    // Delegates to the view model, which is expected to deliver results back through
    // updateMediaData.
    mViewModel?.fetchMediaData(false)
  }

  override fun addMediaItem(data: PreviewMediaData) {
    mPagerAdapter?.addItem(data)
  }

  override fun removeMediaItem(id: String) {
    mPagerAdapter?.removeItem(id)
  }
}
