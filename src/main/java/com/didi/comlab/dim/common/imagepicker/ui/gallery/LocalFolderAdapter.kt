/*
 * Binds each LocalMediaFolder to a list row. The row shows a 50dp cover thumbnail, the folder name
 * with its total count, and a badge counting the selected media paths that sit in that folder.
 * updateSelectedMediaSet swaps in the selected set and rebinds every row, so the badges are
 * recomputed from the new set.
 */
package com.didi.comlab.dim.common.imagepicker.ui.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.core.LocalMediaFolder
import com.didi.comlab.dim.common.imagepicker.utils.DensityUtil
import java.io.File

class LocalFolderAdapter :
    BaseQuickAdapter<LocalMediaFolder, LocalFolderAdapter.FolderViewHolder>(R.layout.di_item_local_folder) {
    /**
     * This holds file paths, and the count in convert depends on them being full paths whose
     * parent directory can be compared.
     */
    private var mSelectedMediaSet = LinkedHashSet<String>()

    @SuppressLint("SetTextI18n")
    override fun convert(holder: FolderViewHolder, item: LocalMediaFolder) {
        val context: Context = holder.itemView.context
        val imageSize: Int = DensityUtil.dip2px(context, 50f)
        val imagePath = item.coverImagePath
        DIMImageLoader.loadImage(
            imagePath,
            holder.itemView.findViewById(R.id.iv_cover_image),
            RequestOptions.overrideOf(imageSize)
        )
        holder.setText(R.id.tv_folder_name, item.bucketName + "(" + item.count + ")")

        val currentSelectedMediaList = ArrayList<String>()
        // A selected path counts when its parent directory string is among the folder's
        // parentPaths. For example, "/a/b/c.jpg" counts for a folder listing "/a/b".
        mSelectedMediaSet.forEach {
            // folders of type 1 and 3 never count selected media
            if (!(item.folderType == 1 || item.folderType == 3)) {
                if (item.parentPaths.contains(File(it).parent)) {
                    currentSelectedMediaList.add(it)
                }
            }
        }
        val selectedCount = currentSelectedMediaList.size
        holder.setText(R.id.tv_count, selectedCount.toString())
        holder.setGone(R.id.tv_count, selectedCount != 0)
    }

    fun updateSelectedMediaSet(mSelectedMediaSet: LinkedHashSet<String>?) {
        // A null argument leaves the current set in place and skips the scroll and refresh.
        mSelectedMediaSet ?: return
        // The caller's set is kept by reference and not copied, so later changes the caller makes
        // to it show up on the next bind.
        this.mSelectedMediaSet = mSelectedMediaSet
        recyclerView?.scrollToPosition(0)
        notifyDataSetChanged()
    }

    class FolderViewHolder(view: View) : BaseViewHolder(view)
}
