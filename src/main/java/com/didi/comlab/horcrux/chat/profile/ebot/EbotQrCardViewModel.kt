/*
 * Backs the QR card screen by turning clicks into calls on the IEbotQrCodeContext: close, save the
 * card, forward the current user's card, or open the link options. On construction it builds a
 * contact link from the current user's name. It encodes that link into a QR bitmap on the IO
 * scheduler and hands the link and bitmap back to the context on the main thread.
 */
package com.didi.comlab.horcrux.chat.profile.ebot

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.profile.IEbotQrCodeContext
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.QRCodeEncoder
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver

class EbotQrCardViewModel(context: IEbotQrCodeContext) : DIMBaseViewModel<IEbotQrCodeContext>(context) {
    /**
     * Closes the host activity, which leaves the screen.
     */
    val onClickNavigation = View.OnClickListener { context.getActivity().finish() }
    val onSaveClickListener = View.OnClickListener {
        context.saveEbotCard()
    }
    val onShareClickListener = View.OnClickListener {
        // Forwarding needs the current team's own account; with no team or no account the click
        // does nothing.
        val team = TeamContext.current()
        val account = team?.self
        if (account != null) {
            val mAvatarUrl = account.fullname
            // The fullname read into mAvatarUrl is passed as the third argument and falls back to
            // the account name when it is null.
            ForwardPicker.forwardUserCard(context.getActivity(), account.name, mAvatarUrl ?: account.name)
        }
    }
    val onLinkClickListener = View.OnClickListener {
        context.showOptionDialog(it)
    }

    /**
     * Encoding starts as soon as the view model is built, so the context must already answer
     * getActivity and updateQrCode at construction.
     */
    init {
        initQrCard()
    }

    private fun initQrCard() {
        // The launcher icon is decoded here on the constructing thread and passed to the encoder
        // as its last argument.
        val logoBitmap= BitmapFactory.decodeResource(context.getActivity().resources,R.mipmap.ic_launcher)
        val qrCodeUrl = "https://im.chat.example/contact?name=" + TeamContext.current()?.self?.name

        // Encode the QR code off the main thread and hand the result back on the main thread
        val disposable = Observable.just(qrCodeUrl).flatMap(Function<String, Observable<Bitmap>> {
            val bitmap = QRCodeEncoder.syncEncodeQRCode(it, DensityUtil.dip2px(context.getActivity(), 200f), Color.BLACK, Color.WHITE, logoBitmap)
            // A null or recycled result becomes an error, so onError reports it and updateQrCode
            // is never called.
            if (bitmap != null && !bitmap.isRecycled) Observable.just(bitmap)
            else Observable.error<Bitmap>(NullPointerException("Qr code build failed!"))
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<Bitmap>() {
            override fun onError(e: Throwable) {
                DIMExceptionHandler.handle(e)
            }

            override fun onNext(t: Bitmap) {
                context.updateQrCode(qrCodeUrl, t)
            }

            override fun onComplete() {

            }
        })
        disposable.addToDisposables()
    }

}
