/*
 * Shows a file's details in a fragment whose layout is bound to a FileDownloadViewModel under
 * BR.vm. newInstance puts the file model in the arguments bundle under "file", and initViewModel
 * reads it back. The view model is created and registered only when that model is present, so
 * viewModel stays null otherwise. The toolbar's end button opens FileDetailHelper's action dialog.
 * Its first callback passes a chosen download task to the view model, and its second asks for
 * confirmation before removeCollection runs.
 */
package com.didi.comlab.horcrux.chat.file.download

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentFileDownloadBinding
import com.didi.comlab.horcrux.chat.file.FileDetailHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment

/**
 * collectionId and isCombined come in through the constructor rather than the arguments bundle, so
 * the bundle holds only the file model.
 */
class FileDownloadFragment(val collectionId: String? = null, val isCombined: Boolean = false) : DIMBaseFragment<HorcruxChatFragmentFileDownloadBinding>() {
    var viewModel: FileDownloadViewModel? = null

    var fileModel: MessageFileModel? = null

    companion object {
        fun newInstance(fileModel: MessageFileModel, collectionId: String? = null, isCombined: Boolean = false): FileDownloadFragment {
            val fragment = FileDownloadFragment(collectionId, isCombined)
            val arguments = Bundle()
            arguments.putParcelable("file", fileModel)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_fragment_file_download
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        arguments?.let {
            val fileModel: MessageFileModel? = it.getParcelable("file")
            if (fileModel != null) {
                this.fileModel = fileModel
                viewModel = FileDownloadViewModel(this, fileModel, collectionId)
                addViewModel(viewModel!!, BR.vm, savedInstanceState)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.commonToolbar.setOnEndClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.let {
                    // If the arguments carried no file, the click returns without opening any
                    // dialog.
                    val fileModel = fileModel ?: return
                    // The fourth argument is true only for a non-empty collectionId, since
                    // TextUtils.isEmpty treats null and an empty string alike.
                    FileDetailHelper.showMoreActionDialog(it, fileModel, false, !TextUtils.isEmpty(collectionId), isCombined, { downloadTask ->
                        viewModel?.currentDownloadTask = downloadTask
                        viewModel?.submitDownloadTask(it, downloadTask)
                    },
                            {
                                showAlertDialog()
                            }
                    )

                }
            }
        })
    }

    internal fun showAlertDialog() {
        // Leaves early when the fragment has no activity, which the cast below relies on.
        if ( activity == null) {
            return
        }
        var activity =  this.activity as FragmentActivity
        var dialog = DIMCommonAlertDialog.Builder(activity)
            .cancelable(true)
            .title(resources.getString(R.string.horcrux_chat_whether_remove_favorite))
            .leftButtonText(resources.getString(R.string.cancel))
            .rightButtonText(resources.getString(R.string.confirm))
            .rightButtonClickCallback {
                // Offline, only a toast is shown and nothing is removed.
                if ( !DIMConnectivity.isConnected(activity) ) {
                    DIMCommonToast.showTextToast(activity, R.string.horcrux_chat_preview_file_network_error)
                } else {
                    // Records a statistics event before the removal request.
                    StatisticUtil.traceEvent("收藏夹", "ep_favorites_detailsremove_ck")
                    viewModel?.removeCollection()
                }
            }.build()
        dialog.show()
    }
}
