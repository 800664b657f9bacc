/*
 * Builds a device identifier from the system IMEI followed by an uppercase hex MD5 of the
 * last-modified time of /system/build.prop. The hash is computed on first use and cached in a
 * volatile static field. After that every call reuses it, and a failed computation caches an empty
 * suffix.
 */
package com.didi.unifylogin.base.utils;

import com.didi.sdk.util.SystemUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginDeviceUtil {

    /**
     * Null means not yet computed; an empty string means computing failed and no suffix is added.
     */
    private static volatile String sMD5;

    public static String getIMEI(){
        return SystemUtil.getIMEI() + getLastModifiedMD5Str();
    }

    /**
     * 对系统版本信息(build.prop最后一次修改时间)进行md5，结果缓存
     */
    private static final String getLastModifiedMD5Str(){
        if(sMD5 != null) return sMD5;

        try{
            // File.lastModified returns 0 when the file is missing or unreadable, so the hash of
            // "0" is used rather than an empty suffix.
            String lastUpdateTime = new File("/system/build.prop").lastModified() + "";
            char[] md5 = md5(lastUpdateTime);
            // md5 returns null only when the MD5 algorithm is unavailable.
            sMD5 = md5 == null ? "" : new String(md5);
        }catch(Exception e){
            sMD5 = "";
        }

        return sMD5;
    }

    /**
     * 对字符串计算MD5，返回大写十六进制字符
     */
    private static final char[] md5(String lastUpdateStr){
        final char[] hexDigits = {'0', '1', '2', '3',
                '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try{
            byte[] strTemp = lastUpdateStr.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            // An MD5 digest is 16 bytes, giving 32 hex characters.
            char[] str = new char[j * 2];
            int k = 0;
            for(int i = 0; i < j; i++){
                // Masking turns the signed byte into 0..255; for example byte -1 becomes 255 and
                // is written "FF".
                int value = md[i] & 0xff;
                // Bytes below 0x10 get a leading '0' so each byte always yields two characters;
                // for example 0x0A becomes "0A".
                if(value < 0x10){
                    str[k++] = '0';
                    str[k++] = hexDigits[value];
                }else{
                    str[k++] = hexDigits[value >>> 4];   //取字节中高4位的数字转换
                    str[k++] = hexDigits[value & 0x0f];   //取字节中低4位的数字转换
                }
            }
            return str;
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return null;
    }

}
