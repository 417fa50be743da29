/*
 * Computes a file's MD5 and formats it as a lowercase hex string. The file is read in 1 KB blocks
 * into MessageDigest, and toHex turns the digest into text two characters per byte.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5 {
	/**
	 * 用来将字节转换成 16 进制表示的字符
	 */
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String toHex(byte[] md5) {
		StringBuilder ret = new StringBuilder(md5.length * 2);
		for (int i = 0; i < md5.length; i++) {
			// The high nibble comes first, then the low one. For example, byte 0xAB becomes "A"
			// then "B". The mask before the shift keeps sign extension out.
			ret.append(HEX_DIGITS[(md5[i] & 0xf0) >>> 4]);
			ret.append(HEX_DIGITS[md5[i] & 0x0f]);
		}
		return ret.toString();
	}

	public static String fileMd5(String fileName) {
		try {
			InputStream is = new FileInputStream(fileName);
			byte[] buffer = new byte[1024];
			MessageDigest md = MessageDigest.getInstance("MD5");
			int numRead = 0;
			while ((numRead = is.read(buffer)) > 0) {
				md.update(buffer, 0, numRead);
			}
			is.close();
			// Lowercased to match the hex style of Md5Utils.md5. A missing file or any read error
			// returns null.
			return toHex(md.digest()).toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
