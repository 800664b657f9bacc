/*
 * Text helpers for address display: trimming a trailing city suffix from city names and coloring
 * regex matches in a string.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.sdk.address.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    public static String stripCitySuffix(Context context, CharSequence cityName) {
       if(!TextUtils.isEmpty(cityName)){
           // The last character is dropped only if it equals the localized city string and the
           // name is longer than two characters; a three-character name ending in that suffix
           // becomes two characters, while a two-character one is kept.
           CharSequence lastStr = cityName.subSequence(cityName.length()-1,cityName.length());
           cityName=context.getResources().getString(R.string.poi_one_address_city).equals(lastStr)&&cityName.length() >2?
                   cityName.subSequence(0,cityName.length()-1):cityName;
       }
        return cityName == null ? "" : cityName.toString();
    }

    /**
     * 高亮关键词
     */
    public static SpannableString highlightMatches(int color, String text, String regexFilterChar){
        SpannableString spanText = new SpannableString(text);
        // regexFilterChar is compiled as a regular expression, so special characters must be
        // escaped; each match gets its own color span.
        Pattern p = Pattern.compile(regexFilterChar);
        Matcher m = p.matcher(spanText);
        while(m.find()){
            int start = m.start();
            int end = m.end();
            spanText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

}
