/*
 * A Dialog that always uses this module's light, no-title dialog theme.
 */
package com.sdk.address.report;

import android.app.Dialog;
import android.content.Context;

import com.sdk.address.R;

public class NoTitleDialog extends Dialog {

    public NoTitleDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

}
