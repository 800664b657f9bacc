/*
 * Remembers which tips have been shown by keeping one boolean flag per tip id in the private
 * "showtips" SharedPreferences file.
 */
package com.didi.sdk.util.tips;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUtils {
    private Context context;

    public StoreUtils(Context context){
        this.context=context;
    }

    boolean hasShown(int id){
        SharedPreferences sharedPreferences=context.getSharedPreferences("showtips", Context.MODE_PRIVATE);
        // An id never stored reads as false, so a tip counts as unshown until storeShownId runs.
        return sharedPreferences.getBoolean("id"+id,false);
    }

    void storeShownId(int id){
        SharedPreferences sharedPreferences=context.getSharedPreferences("showtips", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("id"+id, true).apply();
    }
}
