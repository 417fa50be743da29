/*
 * MD5 helpers for strings. The string is hashed as UTF-8 and returned as 32 lowercase hex
 * characters. Short and file variants are built on this.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class Md5Utils {
	public static String md5(String string) {
		byte[] hash;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			// An unavailable MD5 algorithm or UTF-8 encoding returns an empty string rather than
			// throwing.
			return "";
		}
		try {
			hash = digest.digest(string.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return "";
		}
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Pads bytes below 0x10 with a leading zero, so each byte always gives two characters.
			// For example, 0x0a becomes "0a", not "a".
			if ((0xFF & hash[i]) < 0x10)
				hex.append("0" + Integer.toHexString((0xFF & hash[i])));
			else
				hex.append(Integer.toHexString(0xFF & hash[i]));
		}
		return hex.toString();
	}
	public static String getFileMd5(String path) {
		return FileMd5.fileMd5(path);
	}
	public static String md5Short(String string){
		String result = "";
		if (!TextUtils.isEmpty(string)) {
			// Takes characters 8 through 23, the middle 16 of the 32-character digest. Null or
			// empty input returns "".
			result = md5(string).substring(8, 24);
		}
		return result;
	}
}
