/*
 * Binds media folders to list rows. Each row shows a cover, the name with its total count, and how
 * many currently selected paths fall inside that folder. updateSelectedMediaSet swaps in the
 * selection, scrolls the attached list to the top and rebinds every row. A row click passes its
 * folder to the supplied listener.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import java.io.File

class LocalFolderAdapter(
        private val itemClickListener: ((folder: LocalMediaFolder) -> Unit)
) : DIMBaseRecyclerAdapter<LocalMediaFolder, LocalFolderAdapter.FolderViewHolder>(R.layout.horcrux_chat_view_media_folder_item) {

    /**
     * Set in onAttachedToRecyclerView so updateSelectedMediaSet can scroll; while it is null the
     * scroll is skipped.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mSelectedMediaSet: LinkedHashSet<String> = LinkedHashSet()

    class FolderViewHolder(view: View) : BaseViewHolder(view)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: FolderViewHolder, item: LocalMediaFolder) {
        ImageLoader.loadRoundImage(
                item.coverImagePath, helper.itemView.findViewById(R.id.iv_cover_image), DensityUtil.dip2px(mContext, 2f))
        helper.setText(R.id.tv_title, "${item.bucketName}(${item.count})")

        val selected = ArrayList<String>()
        mSelectedMediaSet.forEach { uri ->
            // Folders of type 1 and 3 never count selections by parent directory
            val belongs = if (item.folderType == 1
                    || item.folderType == 3) {
                false
            } else {
                // A path counts when its parent directory is one of the folder's parentPaths. For
                // example, /a/b/c.jpg counts for a folder that lists /a/b.
                item.parentPaths.contains(File(uri).parent)
            }
            if (belongs) {
                selected.add(uri)
            }
        }

        val size = selected.size
        helper.setText(R.id.tv_count, "${size}")
        // Hides the count badge when no selected path belongs to this folder.
        helper.setGone(R.id.tv_count, size != 0)
        helper.itemView.setOnClickListener {
            itemClickListener(item)
        }
    }

    fun updateSelectedMediaSet(linkedHashSet: LinkedHashSet<String>) {
        // Keeps the caller's set by reference, so later changes to that set appear on the next
        // rebind.
        mSelectedMediaSet = linkedHashSet
        mRecyclerView?.scrollToPosition(0)
        notifyDataSetChanged()
    }
}
