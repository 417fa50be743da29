/*
 * Downloads a URL with a single HTTP GET using the Apache client and streams the response body
 * into the destination file. Missing parent directories are created first. Every failure is
 * reported as an IOException.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {

	public static void downloadFile(String uri, String dest)
			throws ClientProtocolException, IOException {
		try {
			HttpGet get = new HttpGet(uri);
			@SuppressWarnings("deprecation")
			HttpClient client = new DefaultHttpClient();
			HttpResponse res = client.execute(get);
			InputStream in = res.getEntity().getContent();
			File file = new File(dest);
			// getParentFile() is null when dest has no directory part. The resulting
			// NullPointerException is caught below and rethrown as an IOException.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// 读取并写入文件
				byte[] buf = new byte[1024];
				int count = 0;
				while ((count = in.read(buf)) != -1) {
					fos.write(buf, 0, count);
				}
				fos.flush();
			} finally {
				in.close();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}

}
