/*
 * Shows the newest device images and videos in a horizontal strip and lets the user pick up to
 * nine of them. Rows come from a MediaStore query run through the activity's LoaderManager, and
 * onLoadFinished turns them into PhotoItem entries. The selection is a set shared by the bind
 * code, the click handlers and the reload path. Tapping an image enters select mode, which shows a
 * checkbox on every cell, and each change is reported to SelectPhotoListener as a list of file
 * paths.
 */
package com.didi.comlab.horcrux.chat.message.input.function

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.LoaderManager
import android.content.CursorLoader
import android.content.Loader
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.Cursor
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.show

import java.io.File

internal class BottomFunctionPhotoAdapter(private val activity: Activity, private val selectPhotoListener: SelectPhotoListener)
    : BaseQuickAdapter<BottomFunctionPhotoAdapter.PhotoItem, BaseViewHolder>(R.layout.horcrux_chat_item_bottom_function_photo), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Points at the Files table of the external volume, so one query can return both images and
     * videos.
     */
    private val filesUri = MediaStore.Files.getContentUri("external")

    /**
     * Holds item instances by identity, and onLoadFinished replaces it with the matching reloaded
     * instances.
     */
    private var selectedPhotos = mutableSetOf<PhotoItem>()

    private val dateFormat = activity.getString(R.string.horcrux_chat_photo_description)

    private var selectMode = false

    init {
        // Without read permission no query starts, and the strip stays empty until
        // refreshPhotoData is called after permission is granted.
        if (ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
            activity.loaderManager.initLoader(IMAGE_LOADER_ID, null, this@BottomFunctionPhotoAdapter)
        }
    }

    fun refreshPhotoData() {
        if (ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
            // Uses the same loader id as init, so the old query is dropped and a fresh one reports
            // through onLoadFinished.
            activity.loaderManager.restartLoader(IMAGE_LOADER_ID, null, this@BottomFunctionPhotoAdapter)
        }
    }

    /**
     * Keeps the loaded photos but clears the selection and rebinds so every checkbox hides. The
     * listener is not told.
     */
    fun resetState() {
        selectMode = false
        selectedPhotos.clear()
        notifyDataSetChanged()
    }

    fun getSelectedPhotos(): List<String> {
        return selectedPhotos.map { it.uri }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val pos = parent.getChildLayoutPosition(view)
                // Pixel insets are 20 at the strip's outer ends and 10 on each inner side, so
                // neighbours sit 20 apart. For example, item 0 gets left 20 and right 10.
                outRect.left = if (pos == 0) 20 else 10
                outRect.right = if (pos == state.itemCount - 1) 20 else 10
                outRect.top = 20
                outRect.bottom = 20
            }
        })
    }

    override fun convert(helper: BaseViewHolder, item: PhotoItem?) {
        if (item == null)
            return
        val imageView = helper.getView<ImageView>(R.id.photo_iv)
        val checkbox = helper.getView<CheckBox>(R.id.checkbox)
        val uri = item.uri
        ImageLoader.loadImage(uri, imageView)
        val selectState = selectedPhotos.contains(item)
        // Detached first so that restoring the checked state on a recycled view does not run the
        // selection logic below.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.show(selectMode)
        checkbox.isChecked = selectState
        // Disabled so only image taps change it, through the click handler.
        checkbox.isEnabled = false
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            run {
                if (isChecked)
                    selectedPhotos.add(item)
                else
                    selectedPhotos.remove(item)
                // Deselecting the last photo leaves select mode and rebinds so that all checkboxes
                // hide.
                if (selectedPhotos.isEmpty()) {
                    selectMode = false
                    notifyDataSetChanged()
                }
                selectPhotoListener.onSelectPhotos(getSelectedPhotos())
            }
        }
        val date = DateUtil.prettyDatetime(activity, item.modifiedDate,true)
        imageView.contentDescription = String.format(dateFormat, helper.adapterPosition + 1, date)
        imageView.setOnClickListener {
            // The limit of nine applies only to adding, so an already selected photo can still be
            // tapped off. With nine selected, tapping a tenth does nothing.
            if (selectedPhotos.size < MAX_PHOTO_SIZE || selectedPhotos.contains(item)) {
                if (selectMode) {
                    checkbox.isChecked = !checkbox.isChecked
                } else {
                    // The first tap enters select mode. Checking the box fires the listener above,
                    // which adds the item and reports it, and then the rebind shows every
                    // checkbox.
                    selectMode = true
                    checkbox.isChecked = true
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE)
        // Images (except DNG) and videos below the size limit
        val selection = "(${MediaStore.Files.FileColumns.DATA} not like '%.dng' and ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}) and ${MediaStore.Files.FileColumns.SIZE} < $MAX_DATA_SIZE"
        return CursorLoader(activity,
                filesUri,
                filePathColumn,
                selection, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC limit 20")
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        // A missing or empty result returns early, leaving the previous list and selection
        // unchanged.
        if (cursor == null || cursor.isClosed || !cursor.moveToFirst())
            return
        val photoList = arrayListOf<PhotoItem>()
        val dateIndex = cursor.getColumnIndex("_data")
        val dateModifiedIndex = cursor.getColumnIndex("date_modified")
        do {
            val uri = cursor.getString(dateIndex)
            try {
                val file = File(uri)
                // A continue inside do-while still evaluates moveToNext, so missing, non-file or
                // zero-length entries are simply skipped.
                if (!file.exists() || !file.isFile || file.length() <= 0) {
                    continue
                }
                // date_modified is in seconds, so multiplying by 1000 gives the milliseconds
                // passed to DateUtil.
                photoList.add(PhotoItem(uri, cursor.getLong(dateModifiedIndex) * 1000))
            } catch (exp: Exception) {
                exp.printStackTrace()
            }

        } while (cursor.moveToNext())

        cursor.close()
        val selectedUris = selectedPhotos.map { it.uri }.toSet()
        // Rebuilds the selection from the new instances by uri. Example: three photos selected and
        // one since deleted leaves two kept, so the sizes differ and the listener receives the two
        // remaining paths.
        val keptPhotos = photoList.filter { selectedUris.contains(it.uri) }.toMutableSet()
        val selectionChanged = keptPhotos.size != selectedPhotos.size
        selectedPhotos = keptPhotos
        if (selectedPhotos.isEmpty())
            selectMode = false
        if (selectionChanged)
            selectPhotoListener.onSelectPhotos(getSelectedPhotos())
        setNewData(photoList)
    }

    /**
     * Nothing needs releasing, because rows are copied into PhotoItem values and no cursor is
     * kept.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    /**
     * Select state is kept in a set; since this class has no equals, onLoadFinished carries the
     * selection over to the reloaded items by uri.
     */
    class PhotoItem(val uri: String, val modifiedDate: Long)

    /**
     * Receives the full list of selected paths after each change, which may be empty.
     */
    interface SelectPhotoListener {
        fun onSelectPhotos(photos: List<String>)
    }

    companion object {
        private const val IMAGE_LOADER_ID = 1001

        private const val MAX_PHOTO_SIZE = 9

        /**
         * 128 MiB in bytes, compared against the SIZE column in the query.
         */
        private const val MAX_DATA_SIZE = 128 * 1024 * 1024
    }
}
