/*
 * Runs multipart HTTP POST uploads on AsyncTasks behind a singleton. upload builds a task and
 * starts it, then returns a random UUID that names the task. The task registers itself in the
 * shared tasks map, and that UUID is then used for cancel and in both listener callbacks. The HTTP
 * work happens in the background; start and finish callbacks run on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.valrotra.lib.modules.MyController;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UploadManager {
 
	/**
	 * Created eagerly when the class loads. Every caller shares this instance, its task map and
	 * its single listener.
	 */
	private static UploadManager instance = new UploadManager();
 
	private Charset charset = Charset.forName("UTF-8");
 
	/**
	 * Holds running tasks by UUID. Entries are added in onPreExecute and removed in onPostExecute;
	 * AsyncTask runs both on the main thread.
	 */
	private Map<String,AsyncTask> tasks = new HashMap<String, AsyncTask>();
 
	/**
	 * One listener serves every upload. setListener replaces it for tasks already running too,
	 * because the callbacks read this field when they fire.
	 */
	private UploadListener listener;
 
	private UploadManager(){}
 
	public static UploadManager getInstance(){
		return instance;
	}
 
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
	   /**
     * 取消上传任务
     * @param name 任务名称
     * @return true 任务取消成功
     */
    public boolean cancel(String name){
        // Returns false for an unknown or already finished name. A cancelled task skips
        // onPostExecute, so no onUploadFinished is delivered for it.
        return tasks.get(name) != null &&  tasks.get(name).cancel(true);
    }
 
	/**
	 * Must be called on the main thread, as AsyncTask.execute requires. The UUID is already
	 * registered when this returns, so cancel can be used on it right away.
	 */
	public String upload(final String url,final List<BasicNameValuePair> params,final Map<String, File> files){
		final String uuid = UUID.randomUUID().toString();
		AsyncTask uploadTask = new AsyncTask(){
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// onPreExecute runs synchronously inside execute(), before upload returns its
				// UUID.
				tasks.put(uuid, this);
				if(null != listener){
					listener.onUploadStarted(uuid);
				}
			}
			
            @Override
			protected Object doInBackground(Object... args) {
                // Runs on a worker thread and uses the captured url, params and files; the UUID
                // passed to execute is not read.
                return postMultipart(url,params,files);
			}
 
			@Override
			protected void onPostExecute(Object result) {
                 // result is null when the status was not 200 or any exception occurred.
                 handleResult((String)result);
			}

 
            protected void handleResult(String result) {
                super.onPostExecute(result);
                BaseLogger.info("tag", "name---"+uuid+"result---"+result);
                tasks.remove(uuid);
                if(null != listener){
                    listener.onUploadFinished(uuid,result);
                }

            }
 
			protected String postMultipart(String url, List<BasicNameValuePair> params,
					Map<String, File> files) {
                String result=null;
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
                BaseLogger.error("tag", "url---"+url);
				MultipartEntity multipartEntity = new MultipartEntity();
				try {
					// The device fields (countryCode, channel, version, deviceId) are added only
					// when params is non-null. Channel, version and device ID are read from static
					// fields on MyController, and countryCode is always "en".
					if(null != params){
						for(int i = 0;i<params.size();i++){
							multipartEntity.addPart(params.get(i).getName(), new StringBody(params.get(i).getValue(),charset));
                            BaseLogger.error("params", params.get(i).getName() + "---"
                                    + params.get(i).getValue());

						}
                        String deviceId = MyController.devicePrivacy.udid;
                        String channel = MyController.channelId;
                        String version = MyController.versionName;
                        String countryCode = "en";
                       
                        BaseLogger.error("params", "deviceId" + "---" + deviceId);
                        BaseLogger.error("params", "countryCode" + "---"
                                + countryCode);
                        BaseLogger.error("params", "channel" + "---" + channel);
                        BaseLogger.error("params", "version" + "---" + version);
                        
                        multipartEntity.addPart("countryCode", new StringBody(countryCode,charset));
                        multipartEntity.addPart("channel", new StringBody(channel,charset));
                        multipartEntity.addPart("version", new StringBody(version,charset));
                        multipartEntity.addPart("deviceId", new StringBody(deviceId,charset));
					}
					if(null != files){
						for(Map.Entry<String, File> file : files.entrySet()){
							// Each map key becomes the form-field name of its file part.
							multipartEntity.addPart(file.getKey(), new FileBody(file.getValue()));
                            BaseLogger.error("params", file.getKey() + "---"
                                    + file.getValue());
						}
					}
					httpPost.setEntity(multipartEntity);

					HttpResponse response = httpclient.execute(httpPost);
					int statusCode = response.getStatusLine().getStatusCode();
                    BaseLogger.error("tag", "statusCode----"+statusCode);
					// Only a 200 response has its body read as UTF-8. Any other status leaves
					// result null.
					if(statusCode == 200){
                        result = EntityUtils.toString(response.getEntity(),
                                "UTF-8");
                        BaseLogger.verbose("tag", "result->>>"
                                + result.toString());
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
                return result;
			}
		};
 
		// Plain execute() runs AsyncTasks one after another on the shared serial executor, so
		// concurrent uploads queue behind each other.
		uploadTask.execute(uuid);
 
		return uuid;
 
	}
 
	public interface UploadListener{
 
		public void onUploadStarted(String name);
 
		public void onUploadFinished(String name,String result);
 
	}
}
