/*
 * Activity that lets the user pick local photos or videos from a four-column grid, with a
 * slide-down folder list and an optional camera capture. Setup runs in two stages: initViewModel
 * reads the pick parameters from the intent and creates the view model only after storage
 * permission is granted, while initViews builds the grid, folder panel and date label. Taps in the
 * grid and camera results both go through handleDataPick to the view model. The view model then
 * pushes media and folder lists back through the ILocalMediaGalleryContext callbacks, and in
 * single-pick mode it completes as soon as one item is selected.
 */
package com.didi.comlab.dim.common.imagepicker.ui.gallery

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.imagepicker.BR
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.dim.common.imagepicker.DIMMediaCore
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.core.LocalMedia
import com.didi.comlab.dim.common.imagepicker.core.LocalMediaFolder
import com.didi.comlab.dim.common.imagepicker.databinding.DiActivityLocalMediaGalleryBinding
import com.didi.comlab.dim.common.imagepicker.utils.DIMPhotoPicker
import com.didi.comlab.dim.common.imagepicker.utils.DateUtil
import com.didi.comlab.dim.common.imagepicker.utils.DensityUtil
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.dim.common.imagepicker.utils.StatusBarUtil
import com.didi.comlab.dim.common.imagepicker.utils.ensurePermissions
import com.didi.comlab.dim.common.imagepicker.utils.show
import com.didi.comlab.dim.common.imagepicker.widget.DIMMediaItemDecoration
import com.didi.comlab.horcrux.framework.extension.toast
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.didi.comlab.horcrux.framework.viewmodel.DIMLifecycleViewModel

class LocalMediaGalleryActivity :
    DIMBaseActivity<DiActivityLocalMediaGalleryBinding>(),
    ILocalMediaGalleryContext {

    private var hadShownFolder = false

    private var mMediaAdapter: LocalMediaAdapter? = null

    private var mFolderAdapter: LocalFolderAdapter? = null

    private var mViewModel: LocalMediaPickViewModel? = null

    private lateinit var mPickParam: DIMImagePicker.PickParam

    override fun getLayoutId(): Int {
        return R.layout.di_activity_local_media_gallery
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        this.getPickParams()?.let { pickParams ->
            mPickParam = pickParams
            this.ensurePermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) { hadPermit ->
                if (hadPermit) {
                    // Created only inside the permission callback, so mViewModel stays null until
                    // permission is granted; every later use goes through a safe call.
                    mViewModel = LocalMediaPickViewModel.newInstance(this, mPickParam)
                    addViewModel(mViewModel as DIMLifecycleViewModel<*>, BR.vm, savedInstanceState)
                } else {
                    this.toast("Need Read External Storage Permission")
                    this.finish()
                }
            }
        } ?: {
            // Runs only when the intent has no PickParam: the elvis branch is a lambda that is
            // invoked at once, so the activity logs and closes.
            LogUtil.i("must apply pick params")
            this.finish()
        }()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        initMediaList()
        initPopupWindow()
        initDateTipView()
    }

    private fun getPickParams(): DIMImagePicker.PickParam? {
        return intent.getSerializableExtra(KEY_PICK_PARAM) as? DIMImagePicker.PickParam
    }

    private fun initDateTipView() {

        binding.rvMediaList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The grid's layout manager is the GridLayoutManager set in initMediaList; if it
                // were anything else, the safe cast would make this listener do nothing.
                val layoutManager = recyclerView.layoutManager as? GridLayoutManager
                layoutManager?.run {
                    val position = findFirstVisibleItemPosition()
                    // If the adapter gives no item for the first visible position, the listener
                    // returns without touching the label.
                    val item = mMediaAdapter?.getItem(position) ?: return
                    item.run {
                        val latestMediaModifiedDate = DateUtil.parseDefaultMonth(modifiedDate)
                        // The label is only reposted when the month text actually changes, not on
                        // every scroll frame.
                        if (latestMediaModifiedDate == binding.tvLatestDate.text) {
                            // 日期不变化不更新
                        } else {
                            binding.tvLatestDate.post{
                                binding.tvLatestDate.text = latestMediaModifiedDate
                            }
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Shows the month label while scrolling and hides it after scrolling stops; for
                // example, on IDLE it fades to alpha 0 over 500 ms after a 500 ms delay, and on
                // DRAGGING it fades to 1 with no delay.
                binding.tvLatestDate.animate()
                    .alpha(if (newState == RecyclerView.SCROLL_STATE_IDLE) 0f else 1f)
                    .setDuration(500)
                    .setStartDelay(if (newState == RecyclerView.SCROLL_STATE_IDLE) 500 else 0)
                    .start()

            }
        })

        binding.cbOriginal.setOnCheckedChangeListener { _, _ ->
            DIMMediaCore.traceSender?.trace("ImageUpload_Origin_ck", null)
        }
    }

    private fun initMediaList() {

        this.getPickParams()?.let { pickParams ->

            with(binding.rvMediaList) {

                layoutManager = GridLayoutManager(this@LocalMediaGalleryActivity, 4)

                this.addItemDecoration(DIMMediaItemDecoration())

                val adapter = LocalMediaAdapter(
                    context,
                    pickParams,
                    object : LocalMediaAdapter.OnMediaPickListener {

                        override fun onSelected(path: String?, isOriginal: Boolean) {
                            // Selections with a null path are dropped.
                            handleDataPick(path ?: return, isOriginal)
                        }

                        override fun onOpenCamera() {
                            openCamera()
                        }
                    })

                adapter.bindToRecyclerView(this)

                mMediaAdapter = adapter
            }

            // In single-pick mode the first selection finishes picking, so the bottom bar with the
            // original-size checkbox is hidden.
            if (pickParams.singlePick) {
                binding.clBottomBar.show(false)
            }
        }
    }

    private fun handleDataPick(path: String, isOriginal: Boolean) {

        mViewModel?.handleSelectMediaData(path, isOriginal)
        // Once the selection is empty again, the original-size flag is reset so it does not carry
        // over to the next pick.
        if (mViewModel?.mSelectedMediaData.isNullOrEmpty()) {
            binding.cbOriginal.isChecked = false
        }

        // 当前处于单选模式并且已经选择了数据
        if (mPickParam.singlePick && mViewModel?.mSelectedMediaData?.size == 1) {
            // mPickParam was assigned in initViewModel before the permission request, so it is set
            // whenever a pick can reach this point.
            mViewModel?.handlePickCompleted()
        }
    }

    /**
     * 初始化PopupWindow相关
     */
    private fun initPopupWindow() {

        mFolderAdapter = LocalFolderAdapter()

        mFolderAdapter?.setOnItemClickListener { adapter, _, position ->
            val localMediaFolder = adapter.getItem(position) as? LocalMediaFolder
            localMediaFolder?.run {
                // hide the folder list
                this@LocalMediaGalleryActivity.toggleShowFolderAnimation(null, false)
                // The panel starts closing before the view model reloads media for the chosen
                // folder.
                mViewModel?.updateMediaDataByFolder(this)
            }
        }

        mFolderAdapter?.bindToRecyclerView(binding.rvFolderList)

        binding.viewMask.setOnClickListener {
            this.toggleShowFolderAnimation(null, false)
        }

        binding.tvTitle.setOnClickListener {
            this.toggleShowFolderAnimation(true, null)
        }
    }

    /**
     * Two modes: with a non-null toggle, the panel's state flips (the Boolean's value is ignored);
     * otherwise isShow sets the state, and if both are null nothing happens. For example, with the
     * panel hidden, a title tap passes true and shows it, and the next tap hides it again.
     */
    private fun toggleShowFolderAnimation(toggle: Boolean?, isShow: Boolean?) {
        val isNeedShowFolder = toggle?.run {
            !hadShownFolder
        } ?: kotlin.run {
            isShow ?: return
            isShow
        }

        // Shown means translationY 0. Hidden slides the list up by MAX_FOLDER_VIEW_HEIGHT dp
        // converted to pixels, which is 500 dp.
        val translationY = if (isNeedShowFolder) {
            0
        } else {
            -DensityUtil.dip2px(this, MAX_FOLDER_VIEW_HEIGHT)
        }

        binding.rvFolderList.animate()
            .translationY(translationY.toFloat())
            .setDuration(300)
            .start()

        val tmpShowFolder = isNeedShowFolder

        binding.viewMask.animate()
            .alpha(if (isNeedShowFolder) 1f else 0f)
            .setListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The mask is made visible at the start so that a fade-in can be seen.
                    binding.viewMask.show(true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // At the end the mask's visibility matches the final state, so after a
                    // fade-out it ends up hidden.
                    binding.viewMask.show(tmpShowFolder)
                }
            })
            .setStartDelay(100)
            .start()

        // The state is recorded right away, not when the animation ends, so a quick second tap
        // toggles from the target state.
        hadShownFolder = tmpShowFolder
    }

    override fun updateLocalMediaData(data: List<LocalMedia>) {
        // The selected set is passed in before the new list, so rebound items reflect the current
        // selection.
        mMediaAdapter?.updateSelectedMediaSet(mViewModel?.mSelectedMediaData)
        mMediaAdapter?.setNewData(data)
    }

    override fun updateLocalFolderData(data: List<LocalMediaFolder>) {
        // The folder adapter gets the same selection set as the media grid, passed in before the
        // folder list.
        mFolderAdapter?.updateSelectedMediaSet(mViewModel?.mSelectedMediaData)
        mFolderAdapter?.setNewData(data)
    }

    override fun getOriginalCheckBoxState(): Boolean {
        // The view model reads this when it needs the user's original-size choice.
        return binding.cbOriginal.isChecked
    }

    private fun openCamera() {
        // create camera intent
        this.ensurePermissions(Manifest.permission.CAMERA) { hadPermit ->
            if (hadPermit) {
                // Create the intent to take a picture and return control to the calling application
                val intent: Intent = DIMPhotoPicker.getPhotoTakeIntent(this)

                // The capture is only started when some activity can handle the intent.
                if (intent.resolveActivity(packageManager) != null) {
                    // Request code 101 is matched in onActivityResult.
                    startActivityForResult(intent, 101)
                }
            } else {
                this.toast(this.getString(R.string.di_no_permission))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from any request are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        when (requestCode) {
            // A captured photo enters the same pick path and is always flagged as original,
            // whatever the checkbox shows.
            101 -> DIMPhotoPicker.getCapturedPhoto()?.run {
                handleDataPick(this, true)
            }
            else -> {
                // nothing to do
            }
        }
    }

    companion object {
        const val KEY_PICK_RESULT = "key_pick_result"
        const val KEY_PICK_ORIGINAL = "key_pick_original"
        /**
         * Extra read by getPickParams; it must hold a Serializable PickParam, or the activity
         * finishes.
         */
        const val KEY_PICK_PARAM = "key_pick_param"
        /**
         * In dp; converted to pixels when the folder list is slid out of view.
         */
        private const val MAX_FOLDER_VIEW_HEIGHT = 500f
    }

    override fun onDestroy() {
        super.onDestroy()
        // A safe call, because the view model is never created when storage permission is denied.
        mViewModel?.onDestroy()
        // Detaching the adapter lets it release its MediaMetadataRetriever.
        binding.rvMediaList.adapter = null
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition uses the top-to-bottom exit
        // animation and no enter animation.
        overridePendingTransition(0, R.anim.di_activity_close_from_top_to_bottom)
    }
}
