/*
 * File-system helpers. One sums file sizes recursively, one formats byte counts with binary units,
 * and one maps a file's extension to a MIME type through the MimeTypes table.
 */
package unnamed;

import java.io.File;

public class FileUtils {
	/**
	 * 取得文件夹大小
	 */
	public static long getFileSize(File f)

	{

		long size = 0;

		// For a path that does not exist, the method prints a message and returns 0.
		if (f.exists()) {

			if (f.isDirectory()) {

				File flist[] = f.listFiles();

				for (int i = 0; i < flist.length; i++)

				{

					if (flist[i].isDirectory())

					{

						// Recurses into subdirectories. The total counts file lengths only, not
						// any size for the directories themselves.
						size = size + getFileSize(flist[i]);

					} else

					{

						size = size + flist[i].length();

					}

				}

			} else {

				size = f.length();

			}

		} else {

			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");

		}

		return size;
	}
	
	/**
	 * Uses 1024-based units with integer division, so the value is truncated. For example, 1536
	 * gives "1KB" and 5 * 1024 * 1024 + 1 gives "5MB".
	 */
	public static String formatSize(long b) {

		StringBuilder builder = new StringBuilder();
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;

		if (b >= gb) {

			builder.append(String.valueOf((int) (b / gb)) + "GB");

		} else if (b >= mb) {

			builder.append(String.valueOf((int) (b / mb)) + "MB");
		} else if (b >= kb) {

			builder.append(String.valueOf((int) (b / kb)) + "KB");
		} else {

			builder.append(String.valueOf((int) b) + "B");
		}
		return builder.toString();
	}
	
	/**
	 * 根据文件后缀名获得对应的MIME类型。
	 */
	public static String getMimeType(File file) {

		String extension = "";
		String type = "*/*";

		String fName = file.getName();
		// 获取后缀名前的分隔符"."在fName中的位置。
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
		/* 获取文件的后缀名 */
		extension = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (extension != "") {
			type = MimeTypes.MIME_TYPES.get(extension);
			if (null == type)
				return "*/*";
			return type;
		}

		return type;
	}
	
	 
	 
}
