/*
 * Adapts RxJava's DisposableObserver into two callbacks: each emitted item goes to handleSuccess,
 * and any error goes to handleFailure with a message, taken from ApiException when possible and
 * from FAIL_CODE otherwise.
 */
package com.cynolio.droid.net;

public abstract class ApiObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    public ApiObserver() {
    }

    @Override
    public void onNext(T t) {
        handleSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            handleFailure(((ApiException)e).getErrorMessage(), e);
        } else {
            // 除ApiException外，将其他情况兜底成失败
            handleFailure(ErrorCode.FAIL_CODE.getErrorInfo(), e);
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void handleSuccess(T t);

    public abstract void handleFailure(String errorMsg, Throwable e);
}
