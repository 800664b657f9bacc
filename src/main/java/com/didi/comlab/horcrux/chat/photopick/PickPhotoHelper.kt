/*
 * Loads the device's external media files through a loader and hands them to a callback, and holds
 * the options of one photo-pick screen. PhotoLoaderHelper starts its query once storage read
 * permission is granted. It builds a newest-first MediaStore query filtered by
 * PickPhotoParams.pickType and turns the cursor rows into MediaFileEntity values delivered on the
 * main thread. PickPhotoParams is set up through chained setters and then launches
 * PickPhotoActivity, putting itself into a Bundle as a Binder so the result callback goes along
 * with the options.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.LoaderManager
import android.content.Context
import android.content.CursorLoader
import android.content.Intent
import android.content.Loader
import android.database.Cursor
import android.os.Binder
import android.os.Bundle
import android.provider.MediaStore

import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.core.log.Herodotus

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

object PickPhotoHelper {
    const val PICK_TYPE_PHOTO: String = "pick_type_photo" //相册照片

    /**
     * Pick type that lets the loader match videos as well as images.
     */
    const val PICK_TYPE_PHOTO_AND_VIDEOS: String = "pick_type_photo_and_videos"

    /**
     * Intent extra key under which startActivity stores the Bundle that holds the params Binder.
     */
    const val PICK_PHOTO_PARAMS = "pick_photo_params"

    /**
     * Creating an instance is enough to start loading, as there is no separate start call; results
     * arrive through loadDataCallback, once for each finished load whose cursor has rows.
     */
    class PhotoLoaderHelper(private val pickPhotoParams: PickPhotoParams, private val activity: Activity,
                            private val loadDataCallback: (list: List<MediaFileEntity>) -> Unit) : LoaderManager.LoaderCallbacks<Cursor> {
        init {
            // Without read permission the loader is never started, so loadDataCallback is never
            // called.
            activity.ensurePermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), success = {
                activity.loaderManager.initLoader(0, null, this)
            })
        }

        override fun onLoaderReset(loader: Loader<Cursor>?) {

        }

        /**
         * Loader id 0 from initLoader lands here; the query covers the whole external Files table,
         * ordered newest DATE_ADDED first.
         */
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            val columnNames = arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.PARENT, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE)
            val selections = when (pickPhotoParams.pickType) {
                PICK_TYPE_PHOTO -> "${MediaStore.Files.FileColumns.DATA} not like '%.dng' and ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}"
                // AND binds tighter than OR, so this reads as (not .dng and image) OR video, and
                // the .dng filter only narrows the images.
                PICK_TYPE_PHOTO_AND_VIDEOS -> "${MediaStore.Files.FileColumns.DATA} not like '%.dng' and ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
                else -> ""
            }
            return CursorLoader(activity, MediaStore.Files.getContentUri("external"), columnNames, selections,
                    null, "${MediaStore.Files.FileColumns.DATE_ADDED} DESC")
        }

        @SuppressLint("CheckResult")
        override fun onLoadFinished(loader: Loader<Cursor>?, cursor: Cursor?) {
            // A null or empty cursor delivers nothing, so the callback is never called with an
            // empty list.
            if (loader != null && cursor != null && cursor.moveToFirst()) {
                // subscribeOn(trampoline) runs this body at once on the current thread;
                // observeOn(mainThread) then posts the list to the callback on a later main-thread
                // turn.
                Single.create<List<MediaFileEntity>> {
                    val list: ArrayList<MediaFileEntity> = ArrayList()
                    try {
                        val dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                        val mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
                        val idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                        // Rows are read on the calling main thread while the loader still owns
                        // the cursor.
                        do {
                            val id = cursor.getLong(idIndex)
                            val imagePath = cursor.getString(dataIndex)
                            // Any row that is not an image, which for PICK_TYPE_PHOTO_AND_VIDEOS
                            // means a video, gets isImage false.
                            val isImage = cursor.getInt(mediaTypeIndex) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                            list.add(MediaFileEntity(id, imagePath, isImage))
                        } while (cursor.moveToNext())
                    } catch (e: Exception) {
                        it.onError(e)
                    } finally {
                        // The cursor is left open; the loader that handed it out owns it.
                        it.onSuccess(list)
                    }
                }
                        .subscribeOn(Schedulers.trampoline())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loadDataCallback(it)
                        }, {
                            // Errors are only logged; loadDataCallback is not told about them.
                            Herodotus.e(it)
                        })
            }
        }
    }

    /**
     * Options for one pick session; startActivity hands the instance over with putBinder rather
     * than as serialized data.
     */
    class PickPhotoParams: Binder(), Serializable {
        var pickType: String = PICK_TYPE_PHOTO
            private set

        /**
         * Upper bound on selections passed to the adapter; it defaults to 1.
         */
        var maxSelectSize = 1
            private set

        var cameraEnable: Boolean = false
            private set

        var needCategory: Boolean = false
            private set

        /**
         * Unlike the other options this one also has a public setter, so it can be changed without
         * the chained method.
         */
        var singleMode = false

        /**
         * Receives the chosen paths and whether the original checkbox was ticked; the single-mode
         * paths in PickPhotoViewModel always pass true.
         */
        var pickPhotosCallback: ((files: List<String>, original: Boolean) -> Unit)? = null
            private set

        /**
         * Each setter returns this so calls can be chained, ending in build or startActivity.
         */
        fun setPickType(pickType: String): PickPhotoParams {
            this.pickType = pickType
            return this
        }

        fun needCategory(category: Boolean): PickPhotoParams {
            this.needCategory = category
            return this
        }

        fun setMaxSelectSize(size: Int): PickPhotoParams {
            this.maxSelectSize = size
            return this
        }

        fun singleMode(mode: Boolean): PickPhotoParams {
            this.singleMode = mode
            return this
        }

        fun setCameraEnable(enable: Boolean): PickPhotoParams {
            this.cameraEnable = enable
            return this
        }

        fun setPickPhotosCallback(callback: ((files: List<String>, original: Boolean) -> Unit)?): PickPhotoParams {
            this.pickPhotosCallback = callback
            return this
        }

        /**
         * The same bundle goes in both as the PICK_PHOTO_PARAMS extra and as the options argument
         * of startActivity, with the Binder stored under the key binder.
         */
        fun startActivity(context: Context) {
            val bundle = Bundle().apply {
                putBinder("binder", this@PickPhotoParams)
            }
            context.startActivity(Intent(context, PickPhotoActivity::class.java).apply {
                putExtra(PICK_PHOTO_PARAMS, bundle)
            }, bundle)
        }

        /**
         * Returns the same instance; nothing is checked or copied.
         */
        fun build(): PickPhotoParams {
            return this
        }
    }

    /**
     * id is the row's MediaStore _ID and path its DATA column value.
     */
    data class MediaFileEntity(val id: Long, val path: String, val isImage: Boolean)
}
