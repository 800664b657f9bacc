/*
 * Builds values for outgoing requests: gzip compression and Base64 encoding of byte payloads,
 * fixed id and version strings, and tracing parameters appended to a URL. Each parameter value is
 * a session id, which is the MD5.toMD5 hash of the device id (when it can be read), the last six
 * digits of the current millisecond time and a six-digit random number.
 */
package com.didi.map.hawaii;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.core.app.a_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

/**
 * 工具类
 * 
 */
public class Utils {

	private static final int LENGTH = 6;
	/**
	 * Set when the class loads and raised by one on each getSpanId call, so two calls in the same
	 * millisecond still seed Random differently.
	 */
	private static long seed = System.currentTimeMillis();
	/**
	 * gzip压缩
	 * 
	 * @param src
	 * @return
	 */
	static public byte[] getGZipCompressed(byte[] src) {
		// Null or empty input returns null, and so does any exception during compression.
		if (src != null && src.length > 0) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(src);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(baos);

				byte[] buf = new byte[1024];
				int num;
				while ((num = bais.read(buf)) > 0) {
					gzip.write(buf, 0, num);
				}
				gzip.finish();
				gzip.close();
				byte[] ret = baos.toByteArray();
				baos.close();
				bais.close();
				return ret;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * base64编码
	 * 
	 * @param src
	 * @return
	 */
	static public String base64(byte[] src) {
		if (src != null) {
			return Base64.encodeToString(src, Base64.NO_WRAP);
			
		}
		return "";
	}

	public static String CID()
	{
		return "YOUR_CID";
	}

	public static String VERSION()
	{
		return "1.0.0.400-SNAPSHOT";
	}

	/**
	 * url后面加上caller_id，span_id，log_id参数
	 */
	static public String appendCommonParam(String url,Context context) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}

		Uri.Builder able = Uri.parse(url).buildUpon();
		//caller_id
		able.appendQueryParameter("caller_id", "android.sdk");
		// Each gengerateSessionId call computes a fresh value, so span_id differs from log_id, and
		// log_id joins two more session ids, making it twice as long as one.
		able.appendQueryParameter("span_id", gengerateSessionId(context));
		String spanId = gengerateSessionId(context);
		Uri.Builder builder = able.appendQueryParameter("log_id", spanId + gengerateSessionId(context));
		url = builder.build().toString();
		return url;
	}

	/**
	 * 用递增的种子生成随机的spanid
	 * @return
	 */
	private static String getSpanId(){
		Random random = new Random();
		seed++;
		random.setSeed(System.currentTimeMillis()+seed);
		byte[] buffer = new byte[8];
		random.nextBytes(buffer);
		String spanId = String.format("%02x%02x%02x%02x%02x%02x%02x%02x", buffer[0], buffer[1],
				buffer[2], buffer[3], buffer[4], buffer[5], buffer[6], buffer[7]);
		return spanId.toLowerCase();
	}

	/**
	 * @Title: getIMei  获取手机imei
	 * @param context  上下文
	 * @return string imei
	 */
	private static String getIMei(Context context) {
		if (context == null) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "";
		}
		String IMEI = null;
		// The device id is read only when this call with READ_PHONE_STATE returns 0; otherwise, or
		// when getDeviceId returns null, the result is empty.
		int hasReadPhoneStatePermission = a_2.b(context, Manifest.permission.READ_PHONE_STATE);
		if (hasReadPhoneStatePermission == 0) {
			IMEI = tm.getDeviceId();
		}
		if (IMEI != null) {
			return IMEI;
		} else {
			return "";
		}
	}

	/**
	 * 根据imei、时间以及随机数生成sessionid
	 * @param context
	 * @return
	 */
	private static String gengerateSessionId(Context context){
		if(context == null){
			return "";
		}
		String imei = getIMei(context);
		StringBuilder sb = new StringBuilder(imei.length() + 2 * LENGTH);
		sb.append(imei);
		String time = Long.toString(System.currentTimeMillis());
		int timeLen = time.length();
		// Keeps only the last six digits of the millisecond time, so a time string ending in
		// 123456 contributes "123456".
		time = time.substring(timeLen - LENGTH, timeLen);
		sb.append(time);
		// Math.random() lies in [0, 1), so d lies in [100000, 1000000) and the cast always gives
		// six digits; 0.5 gives (4.5 + 1) * 100000 = 550000.
		double d = (Math.random() * 9 + 1) * 100000;
		int radomNum = (int) d;
		sb.append(radomNum);
		String tempstr = sb.toString();
		tempstr = MD5.toMD5(tempstr);
		return tempstr;
	}
}
