/*
 * Supplies TLS setup and connection signing for the IoT client. getSocketFactory loads a trust
 * store from the classpath, picking the file by JVM type, builds a TLSv1.2 SSLContext over it and
 * wraps that context's factory in TlsSocketFactory. signConnectParams builds a username and a
 * lower-case hex signature from the device identity and a timestamp, using HMAC-SHA1 or MD5, and
 * returns them as Credentials. Any failure there is wrapped in IotException.
 */
package seldevio.iot.utils;

import seldevio.iot.IotException;
import seldevio.iot.mqtt.Credentials;
import seldevio.iot.utils.tls.TlsSocketFactory;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SecurityUtils {

    /**
     * A shared mutable array; TlsSocketFactory reports this same array as its supported cipher
     * suites and enables it on every socket it creates.
     */
    public static String[] cipherSuites = {"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"};

    /**
     * The constant name is lower-cased into the username, so HmacSHA1 appears as
     * signmethod=hmacsha1.
     */
    public enum SignMethod {
        HmacSHA1,
        MD5,
    }

    /**
     * Upper-case digits; both signing paths lower-case the result.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static SocketFactory getSocketFactory() throws Exception {
        char[] password = "iot-sdk".toCharArray();
        KeyStore ksTrust = KeyStore.getInstance(KeyStore.getDefaultType());
        // cacerts.bks is used by default, and on a HotSpot JVM the file named cacerts is used
        // instead. A missing resource gives a null stream, and KeyStore.load then creates an empty
        // store instead of failing, so no server certificate would be trusted.
        String keyStoreName = "cacerts.bks";
        if (HotSpotDetector.isHotSpot()) {
            keyStoreName = "cacerts";
        }
        ksTrust.load(CommonUtils2.class.getClassLoader().getResourceAsStream(keyStoreName), password);

        // Trust decisions rest only on the bundled store, not on the platform's default trust
        // store.
        TrustManagerFactory mgrFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        mgrFactory.init(ksTrust);

        // Off Android, getSdkInt returns Integer.MAX_VALUE, so the second branch is taken. The
        // context hands out only copies of its parameters, so the two set lines change nothing;
        // on every SDK level the TlsSocketFactory wrapper sets cipherSuites and TLSv1.2 on each
        // socket it creates.
        if (getSdkInt() < 21) {
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, mgrFactory.getTrustManagers(), new SecureRandom());
            context.getSupportedSSLParameters().setCipherSuites(cipherSuites);
            context.getSupportedSSLParameters().setProtocols(new String[]{"TLSv1.2"});
            return new TlsSocketFactory(context.getSocketFactory());
        } else {
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, mgrFactory.getTrustManagers(), new SecureRandom());
            context.getSupportedSSLParameters().setCipherSuites(cipherSuites);
            context.getSupportedSSLParameters().setProtocols(new String[]{"TLSv1.2"});
            return new TlsSocketFactory(context.getSocketFactory());
        }
    }

    /**
     * Reading Build.VERSION.SDK_INT by reflection avoids a compile-time link to Android classes.
     * Either caught failure returns Integer.MAX_VALUE, which compares as the newest level.
     */
    private static Integer getSdkInt() {
        try {
            Class<?> buildVersion = SecurityUtils.class.getClassLoader().loadClass("android.os.Build$VERSION");
            return (Integer) org.apache.commons.lang3.reflect.FieldUtils.readStaticField(buildVersion, "SDK_INT");
        } catch (IllegalAccessException e) {
            return Integer.MAX_VALUE;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return Integer.MAX_VALUE;
        }
    }

    /**
     * For example, clientId c1, deviceName d, productKey p and timestamp 100 with HmacSHA1 sign
     * the text clientIdc1deviceNamedproductKeyptimestamp100 keyed by the secret, and give the
     * username c1|signmethod=hmacsha1,timestamp=100|. A null signMethod throws
     * NullPointerException inside the try, which is caught and rethrown as IotException.
     */
    public static Credentials signConnectParams(String clientId, String productKey, String deviceName, long timestamp, SignMethod signMethod, String deviceSecret) throws IotException {
        try {
            String sign = "";
            // Every method other than HmacSHA1 takes the MD5 branch.
            if (signMethod.equals(SignMethod.HmacSHA1)) {
                String textToSign = String.format("clientId%sdeviceName%sproductKey%stimestamp%s", clientId, deviceName, productKey, timestamp);
                sign = hmacSha1(deviceSecret, textToSign);
            } else {
                // Here the secret is part of the hashed text itself, placed first, and the other
                // fields follow in a different order from the HMAC text.
                String textToSign = String.format("%sproductKey%sdeviceName%sclientId%stimestamp%s", deviceSecret, productKey, deviceName, clientId, timestamp);
                sign = md5Sign(deviceSecret, textToSign);
            }
            String username = String.format("%s|signmethod=%s,timestamp=%s|", clientId, signMethod.toString().toLowerCase(), timestamp);

            return new Credentials(username, sign);
        } catch (Exception e) {
            throw new IotException(e);
        }
    }

    private static String hmacSha1(String key, String data) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // Both the key and the data are encoded as UTF-8.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("utf-8"), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes("utf-8"));
        return toHex(rawHmac).toLowerCase();
    }

    private static String md5Sign(String key, String data) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        // getBytes() with no argument uses the platform default charset, unlike the UTF-8 used in
        // hmacSha1, so non-ASCII input may give different bytes on different platforms.
        byte[] digest = messageDigest.digest(data.getBytes());
        return toHex(digest).toLowerCase();
    }

    /**
     * Each byte becomes two digits, high nibble first. Masking with 0x0F after the shift removes
     * sign extension, so byte -1 gives "FF" and never a negative index.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte item : bytes) {
            sb.append(HEX_DIGITS[(item >> 4) & 0x0F]);
            sb.append(HEX_DIGITS[item & 0x0F]);
        }
        return sb.toString();
    }
}
