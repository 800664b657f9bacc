/*
 * Holds the compiled regular expressions for message markup and maps some of them to renderers.
 * The markup covers user and channel mentions, hashtags, links, phone numbers and emails.
 * customizeRegular pairs each pattern with its BaseRender. Because it is a LinkedHashMap, it
 * iterates in the order the puts run.
 */
package com.didi.comlab.horcrux.base.parser

import com.didi.comlab.horcrux.base.parser.render.AtGroupRender
import com.didi.comlab.horcrux.base.parser.render.AtUserRender
import com.didi.comlab.horcrux.base.parser.render.BaseRender
import com.didi.comlab.horcrux.base.parser.render.EmailRender
import com.didi.comlab.horcrux.base.parser.render.LinkRender
import com.didi.comlab.horcrux.base.parser.render.PhoneNumberRender
import com.didi.comlab.horcrux.base.parser.render.SharpGroupRender

import java.util.LinkedHashMap
import java.util.regex.Pattern

object CustomizeRegular {

    /**
     * Group 1 captures the word characters between "@<=" and "=>".
     */
    val PATTERN_AT_USER = Pattern.compile("@<=(\\w+)=>")!!

    val PATTERN_AT_GROUP = Pattern.compile("@<-channel->")!!

    /**
     * Matches either mention form in one pass: group 1 for a user, group 3 for the channel token.
     */
    val PATTERN_AT = Pattern.compile("(@<=(\\w+)=>)|(@<-channel->)")!!

    val PATTERN_SHARP_GROUP = Pattern.compile("#([A-Za-z0-9_\\u4E00-\\u9FFF-]+)")!!

    /**
     * Matches a token in angle brackets that has no spaces or '>' and contains '@' or ":/". Group
     * 1 is the inner text.
     */
    val PATTERN_AUTO_LINK = Pattern.compile("<([^ >]+(@|:/)[^ >]+)>")!!

    val PATTERN_URL = Pattern.compile("https?://[\\x21-\\x7e]+(\\.[\\x21-\\x7e]+)+([\\x21-\\x7e]*[\\x21-\\x7e])?")!!

    /**
     * The trailing $ means a number only matches at the end of the input, not in mid-text.
     */
    val PATTERN_PHONE_NUMBER = Pattern.compile("((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$")!!

    val PATTERN_EMAIL= Pattern.compile("[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")!!

    val PATTERN_AT_USERNAME = Pattern.compile("@[\\S]+\\s")!!

    val PATTERN_AT_ALL = Pattern.compile("@All")!!

    val PATTERN_SHARP_FORMAT = Pattern.compile("#<-(\\w+)->")!!

    val PATTERN_FILTER = Pattern.compile("@([A-Za-z0-9_.\u4E00-\u9FFF-]+)")!!

    val PATTERN_MARKDOWN_LINK = Pattern.compile("\\[(.*?)\\]\\((.*?)\\)")

    /**
     * PATTERN_AUTO_LINK and PATTERN_URL each get their own LinkRender instance.
     */
    val customizeRegular: LinkedHashMap<Pattern, BaseRender> = object : LinkedHashMap<Pattern, BaseRender>() {
        init {
            put(PATTERN_AT_USER, AtUserRender())
            put(PATTERN_AT_GROUP, AtGroupRender())
            put(PATTERN_SHARP_GROUP, SharpGroupRender())
            put(PATTERN_AUTO_LINK, LinkRender())
            put(PATTERN_URL, LinkRender())
            put(PATTERN_PHONE_NUMBER, PhoneNumberRender())
            put(PATTERN_EMAIL, EmailRender())
        }
    }
}
