/*
 * Builds the AES-256 key and IV used to encrypt and decrypt config payloads, and wraps AES256's
 * CBC calls with Base64 on both sides. The key is a 32-char MD5 hex string turned into bytes, so
 * it is 32 bytes long. encodeData and decodeConfig are inverses: text is Base64-encoded before
 * encryption, and the ciphertext is Base64-encoded again for transport.
 */
package com.prinolix.radar.api.utils.aes;

import android.util.Base64;

import com.prinolix.radar.Application;
import com.prinolix.radar.utils.DeviceUtil;
import com.prinolix.radar.utils.FlavorUtils;
import com.prinolix.radar.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PrivateKeyUtil {
    private static final String TAG = "PrivateKeyUtil";

    public static byte[] getPrivateKeyConfig() {
        String privateKey;
        // For these two flavors the key comes from the string DeviceUtil returns for the app
        // context, hashed here and again below. Other flavors hash the fixed string twice.
        if (FlavorUtils.isFlavor_dyld() || FlavorUtils.isFlavor_taimz_read43()){
            String sha1 = DeviceUtil.getCertificateSHA1Fingerprint(Application.getContext());
            privateKey = getMD5(sha1);
        }else{
            privateKey ="YOUR_PRIVATE_KEY";
        }
        String private_key = getMD5(privateKey);
        return private_key.getBytes();
    }

    /**
     * Returns the lowercase hex MD5 of str's default-charset bytes, always 32 chars. Each byte
     * below 0x10 gets a leading 0, e.g. 0x0a becomes "0a" rather than "a". If MD5 is unavailable
     * the result is "".
     */
    public static String getMD5(String str) {
        String res = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] md5Bytes = md5.digest();
            res = "";
            for (int i = 0; i < md5Bytes.length; i++) {
                int temp = md5Bytes[i] & 0xFF; 
                if (temp <= 0xF) 
                    res += "0";
                res += Integer.toHexString(temp);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] getIVByte() {
        String iv = "1594361773|15777";
        return iv.getBytes();
    }
    public static String encodeHashConfig(){
        byte[] iv = Base64.encode(getIVByte(), Base64.NO_WRAP);
        return new String(iv);
    }
    public static String encodeData(String json,byte[] privateKeyConfig,byte[] iv){
        // Stays empty if encoding or encryption throws, so the method then returns "".
        byte[] after_encrypt = new byte[0];
        try {
            byte[] srcData = Base64.encode(json.getBytes(), Base64.NO_WRAP);
            after_encrypt  = AES256.AES_cbc_encrypt(srcData, privateKeyConfig, iv);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new String(Base64.encode(after_encrypt, Base64.NO_WRAP));
    }
    public static String decodeConfig(String data, String hash) throws Exception {
        byte[] data1 = Base64.decode(data.getBytes(),Base64.NO_WRAP);
        byte[] hash1 = getIv(hash);
        byte[] privateKey = getPrivateKeyConfig();
        byte[] bytes = AES256.AES_cbc_decrypt(data1, privateKey, hash1);
        String json = new String(Base64.decode(bytes,Base64.NO_WRAP));
        LogUtil.e("PrivateKeyUtil","decodeConfig - 解密后: "+json);
        return json;

    }

    /**
     * Pads with NUL chars or truncates to 16 chars, e.g. "abc" gets 13 NULs appended. This gives
     * 16 bytes only when every char encodes to one byte.
     */
    private static byte[] getIv(String iv) {
        StringBuffer buffer = new StringBuffer(16);
        buffer.append(iv);
        while (buffer.length() < 16) {//iv补齐或截断为16位
            buffer.append("\0");
        }
        if (buffer.length() > 16) {
            buffer.setLength(16);
        }
        return buffer.toString().getBytes();
    }

}
