/*
 * Three MD5 helpers that each hash a string and format the 16-byte digest as 32 lowercase hex
 * characters, two per byte. They differ in encoding and failure value. getMd5Str and
 * getOAIDCertMd5 hash UTF-8 bytes and return an empty string or null on error, while md5 hashes
 * the platform default encoding and returns null.
 */
package com.torrevan.baselib.utils;

import com.torrevan.baselib.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
* MD5 加密工具类
*
 */
public class MD5Utils {
    public static String getMd5Str(String content) {
        String strMd5= "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(content.getBytes("UTF-8"));
            byte[] byteArray = messageDigest.digest();
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0, len = byteArray.length; i < len; i++) {
                // 0xFF & turns a negative byte into 0..255, e.g. byte -1 becomes 255 and prints ff
                // rather than ffffffff; a single digit such as a for 10 is padded to 0a so every
                // byte takes two characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            strMd5 =  md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e,"EDF", "test log NoSuchAlgorithmException ");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e,"EDF", "test log UnsupportedEncodingException");
        }

        return strMd5;
    }

    /**
     * * 获取字符串的MD5
     *
     * @param str String
     * @return String
     */
    public static String getOAIDCertMd5(String str) {
        String strMd5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : messageDigest.digest()) {
                // %02x pads to two digits, giving the same text as the manual padding in getMd5Str
                // for the same UTF-8 input.
                stringBuffer.append(String.format("%02x", b & 0xff));
            }
            strMd5 = stringBuffer.toString();
        } catch (Exception e) {
            LogUtils.e(e,"EDF", "test log ");
        }
        return strMd5;
    }

    /**
     * 将url进行加密
     * @param url 图片所在的URL地址
     * */
    public static String md5(String url) {
        try {
            // Uses the default charset, so for non-ASCII input the result can differ from
            // getMd5Str.
            byte[] bytes = url.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(bytes);
            StringBuffer md5sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int number = digest[i] & 0xff;//获取低八位有效值
                String md5Str = Integer.toHexString(number);
                if (md5Str.length() == 1) {
                    md5sb.append("0");//对长度长度为1的,补充0
                }
                md5sb.append(md5Str);
            }
            return md5sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e,"EDF", "test log NoSuchAlgorithmException ");
        }
        return null;
    }
}
