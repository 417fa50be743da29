/*
 * Static lookup table from file extension to MIME type, used by FileUtils.getMimeType. Every key
 * is lowercase and starts with a dot, except the empty key, so lookups must normalise names the
 * same way before querying. Several extensions share one type; for example, the source and config
 * extensions all map to text/plain.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

	/**
	 * Public and mutable: any caller can add or replace entries at runtime. It is a plain HashMap
	 * with no synchronization, so writes from several threads need outside coordination.
	 */
	public static Map<String, String> MIME_TYPES;
	static {
		// The static block fills the map once, when the class is first used, before any lookup.
		MIME_TYPES = new HashMap<String, String>();
		MIME_TYPES.put(".3gp", "video/3gpp");
		MIME_TYPES.put(".apk", "application/vnd.android.package-archive");
		MIME_TYPES.put(".asf", "video/x-ms-asf");
		MIME_TYPES.put(".avi", "video/x-msvideo");
		MIME_TYPES.put(".bin", "application/octet-stream");
		MIME_TYPES.put(".bmp", "image/bmp");
		MIME_TYPES.put(".c", "text/plain");
		MIME_TYPES.put(".class", "application/octet-stream");
		MIME_TYPES.put(".conf", "text/plain");
		MIME_TYPES.put(".cpp", "text/plain");
		MIME_TYPES.put(".doc", "application/msword");
		MIME_TYPES.put(".docx",
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES.put(".xls", "application/vnd.ms-excel");
		MIME_TYPES.put(".xlsx",
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES.put(".exe", "application/octet-stream");
		MIME_TYPES.put(".gif", "image/gif");
		MIME_TYPES.put(".gtar", "application/x-gtar");
		MIME_TYPES.put(".gz", "application/x-gzip");
		MIME_TYPES.put(".h", "text/plain");
		MIME_TYPES.put(".htm", "text/html");
		MIME_TYPES.put(".html", "text/html");
		MIME_TYPES.put(".jar", "application/java-archive");
		MIME_TYPES.put(".java", "text/plain");
		MIME_TYPES.put(".jpeg", "image/jpeg");
		MIME_TYPES.put(".jpg", "image/jpeg");
		MIME_TYPES.put(".js", "application/x-javascript");
		MIME_TYPES.put(".log", "text/plain");
		MIME_TYPES.put(".m3u", "audio/x-mpegurl");
		MIME_TYPES.put(".mp3", "audio/x-mpeg");
		MIME_TYPES.put(".mp4", "video/mp4");
		MIME_TYPES.put(".swf", "video/swf");
		MIME_TYPES.put(".mpc", "application/vnd.mpohun.certificate");
		MIME_TYPES.put(".mpeg", "video/mpeg");
		MIME_TYPES.put(".mpg", "video/mpeg");
		MIME_TYPES.put(".mpg4", "video/mp4");
		MIME_TYPES.put(".pdf", "application/pdf");
		MIME_TYPES.put(".png", "image/png");
		MIME_TYPES.put(".pps", "application/vnd.ms-powerpoint");
		MIME_TYPES.put(".ppt", "application/vnd.ms-powerpoint");
		MIME_TYPES.put(".pptx",
				"application/vnd.openxmlformats-officedocument.presentationml.presentation");
		MIME_TYPES.put(".prop", "text/plain");
		MIME_TYPES.put(".rc", "text/plain");
		MIME_TYPES.put(".rmvb", "audio/x-pn-realaudio");
		MIME_TYPES.put(".txt", "text/plain");
		MIME_TYPES.put(".wav", "audio/x-wav");
		MIME_TYPES.put(".wma", "audio/x-ms-wma");
		MIME_TYPES.put(".wmv", "video/x-ms-wmv");
		MIME_TYPES.put(".wps", "application/vnd.ms-works");
		MIME_TYPES.put(".xml", "text/plain");
		MIME_TYPES.put(".z", "application/x-compress");
		MIME_TYPES.put(".zip", "application/x-zip-compressed");
		MIME_TYPES.put("", "*/*");

	}
}
