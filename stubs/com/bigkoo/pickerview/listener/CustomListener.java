// Stand-in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView, which no
// registry here serves): binds the views of the picker's custom layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
