/*
 * Pages through a list of BearyFile images, with one HorcruxBigImageView per page. instantiateItem
 * creates and adds each view and destroyItem removes it, and the view itself serves as the page
 * key. A tap forwards to the activity's back handling. A long press opens a bottom-sheet menu
 * whose star title and QR-scan item reflect the file's state. qrCodeDataMap is shared by all pages
 * and stores QR results per file id, filled either by the view's detection callback or by parsing
 * on the first long press.
 */
package com.didi.comlab.horcrux.chat.preview

import android.app.Activity
import androidx.viewpager.widget.PagerAdapter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.dradarix.nagini.utils.ActivityUtils
import com.cocosw.bottomsheet.BottomSheet
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import com.didi.comlab.horcrux.chat.view.HorcruxBigImageView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.getMediaUrl
import com.didi.comlab.horcrux.core.data.extension.isGif
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import io.realm.Realm
import java.io.File

class MultiRemoteImagePreviewPagerAdapter(val activity: Activity, val teamContext: TeamContext, val realm: Realm,
                                          val images: List<BearyFile>) : PagerAdapter() {
    /**
     * A stored null means the file was checked and held no QR data, while a missing key means it
     * was never checked; that is why the lookup uses containsKey rather than get.
     */
    private val qrCodeDataMap = HashMap<String, String?>()

    override fun getCount(): Int {
        return images.size
    }

    override fun finishUpdate(container: ViewGroup) {
        // A NullPointerException from the base finishUpdate is caught and printed so paging
        // carries on.
        try {
            super.finishUpdate(container)
        } catch (nullPointerException: NullPointerException) {
            nullPointerException.printStackTrace()
        }

    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the view itself, so identity comparison matches each page to its
        // view.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageFile = images[position]
        val bigImageView = HorcruxBigImageView(activity, null)
        val url = imageFile.getMediaUrl()
        // Without a URL, the view is still added but stays empty with no callbacks, so the page
        // count still matches images.
        if(url != null) {
            bigImageView.loadImageByUrl(url, imageFile.size, imageFile.isGif())
            bigImageView.imageActionCallback = object : HorcruxBigImageView.HorcruxBigImageViewActionCallback {
                override fun detectQRCodeImage(qrCodeData: String?, originalUrl: String?) {
                    // Stores the result by file id, replacing any earlier result for that file.
                    qrCodeDataMap.put(imageFile.id, qrCodeData)
                }

                override fun onClick(file: File) {
                    activity.onBackPressed()
                }

                override fun onLongClick(file: File): Boolean {
                    // When the activity is finishing or destroyed no menu is shown and the long click is not
                    // consumed.
                    if (ActivityUtils.isFinishingOrDestroyed(activity)) {
                        return false
                    }
                    val fileId = imageFile.id
                    val menu = BottomSheet.Builder(activity).sheet(R.menu.horcrux_base_menu_image_preview)
                            .listener(ImageOnMenuItemClickListener(activity, teamContext, realm, imageFile.id, file))
                            .build()
                    val item = menu.menu.findItem(R.id.action_star)
                    if (item != null) {
                        // An empty starId offers "star", any other value offers "un-star".
                        if (TextUtils.isEmpty(imageFile.starId)) {
                            item.setTitle(R.string.horcrux_base_image_star)
                        } else {
                            item.setTitle(R.string.horcrux_base_image_un_star)
                        }
                    }
                    val scanQRCodeItem = menu.menu.findItem(R.id.action_scan_qr_code)
                    if (qrCodeDataMap.containsKey(fileId)) {
                        val data = qrCodeDataMap[fileId]
                        scanQRCodeItem.isVisible = !data.isNullOrEmpty()
                    } else {
                        // Parses the local file on the first long press and stores the result even
                        // when it is null, so later long presses skip parsing.
                        val data: String? = DIMQRCodeUtil.parseQRCode(file.path)
                        qrCodeDataMap.put(fileId, data)
                        scanQRCodeItem.isVisible = !data.isNullOrEmpty()
                    }
                    menu.show()
                    // Returning true consumes the long click.
                    return true
                }
            }
        }

        container.addView(bigImageView)
        return bigImageView
    }

    override fun destroyItem(viewGroup: ViewGroup, position: Int, view: Any) {
        viewGroup.removeView(view as View)
    }
}
