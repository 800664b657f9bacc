/*
 * ViewModel base holding one lazily created MutableLiveData. setValue drops null and otherwise
 * uses postValue, so subclasses may call it from background callback threads.
 */
package com.didichuxing.rainbow.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class LiveDataViewModel<T> extends ViewModel {
    private MutableLiveData<T> liveData;

    public MutableLiveData<T> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

    public void setValue(T data) {
        // Null is ignored, so observers keep the last posted value instead of receiving null.
        if (data == null) return;
        getLiveData().postValue(data);
    }


}
