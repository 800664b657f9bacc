package com.didi.sdk.onehotpatch.loader.crash;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:
 * 找到crash日志中，提示【type A cannot be converted to type A】的那一种ClassCastException；
 * 这种ClassCastException可判断并修复；
 * 提示【type xxx cannot be converted to type xxx】的ClassCastException都可以这样处理；
 * 另一种不判断，没有修复方案；
 */

public class ClassCastEInterceptor implements CrashInterceptor {
    /**
     * crash格式可能为：
     * 07-04 15:44:51.993 31225-31306/com.didi.sdk.deepdive_fix E/AndroidRuntime: FATAL EXCEPTION: Thread-1028
     * java.lang.ClassCastException: type android.widget.RelativeLayout cannot be converted to type android.widget.RelativeLayout$LayoutParams
     * atdalvik.system.VMStack.getThreadStackTrace(Native Method)
     * <p>
     * 07-06 03:20:22.968 31320-31615/com.didi.sdk.deepdive_fix E/AndroidRuntime: FATAL EXCEPTION: Thread-1037
     * java.lang.ClassCastException:  android.widget.RelativeLayout$LayoutParams cannot be converted to  android.widget.RelativeLayout$LayoutParams
     * atdalvik.system.VMStack.getThreadStackTrace(Native Method)
     * <p>
     * 以上2个crash都比较相似。我们找的是第一个
     * 正则的含义：
     * ((?:[\w$]+(?:\.[\w$]+)+?))：一个以点号分隔的类名，每段含有字母数字_$。
     * <p>
     * \1 是反向引用，表示是要求与第一次的$1匹配的内容相同。
     *
     */
    private static final Pattern DUPLICATE_CLASS_PATTERN
            = Pattern.compile("^.*((?:[\\w$]+(?:\\.[\\w$]+)+?)) .* \\1.*$");

    /**
     * Returns true only when the message yields two identical captured strings; any other message,
     * including null or blank, is not handled here.
     */
    @Override
    public boolean intercept(Throwable throwable) {
        String msg = throwable.getMessage();
        if (msg == null || msg.trim().equals("")) {
            return false;
        }
        Matcher m = DUPLICATE_CLASS_PATTERN.matcher(msg);
        // The pattern has exactly one capturing group; the back-reference \1 requires the second
        // class name to be identical to that group.
        if (m.matches() && m.groupCount() == 1) {
            String g0 = m.group(1);
            String g1 = m.group(1);
            if (g0 != null && g1 != null) {
                if (g0.equals(g1)) {
                    return true;
                }
            }
        }
        return false;
    }
}
