/*
 * Sends a Request through a pooled Apache HttpClient and hands the listener a Result, the same way
 * as the default client, but it does not inspect the reply's content. Parameters go into the GET
 * query string or into a JSON POST body. Any 200 reply whose body parses as JSON counts as
 * success, whatever it says. Failure Results carry an empty string in the second field. A failed
 * POST to two service paths is retried once as GET by changing the request's method and calling
 * sendRequest again.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.net.Request;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Chosen by Request.connect when the request does not use the default client.
 */
public final class NetworkJsonClient extends BaseHttpClient{
	private static final String TAG = "NetworkJsonHttpClientImpl";
	private HttpClient httpClient;
	private ClientConnectionManager connectionManager;

	/**
	 * Each instance builds one client over a thread-safe pooled manager and shares it across all
	 * calls.
	 */
	protected NetworkJsonClient() {
		HttpParams httpParams = new BasicHttpParams();

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		HttpProtocolParams.setUserAgent(httpParams, "SHOW - Android - Version : " + MyController.versionCode);

		// These setters and the setParameter calls after them write the same two keys, so the
		// later 10000 ms values are the ones in effect.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000); 
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); // 设置连接超时和 Socket 超时 
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);   
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		httpClient = new DefaultHttpClient(connectionManager, httpParams);
	}
	
	@Override
	protected void sendRequest(Request request) {
		Result result = null;
		// Without an available network, no HTTP work is attempted and the result is code 1.
		boolean isNetworkAvailable = isNetworkAvailable();
		if (isNetworkAvailable) {
			HttpUriRequest httpRequest = null;
			Log.e(TAG,request.getRequestAddress());
			Logger.info(TAG, "---------------Send Http Request---------------");
			Logger.info(TAG, "RequestURL : " + request.getRequestAddress());
			try {
				String requestMethod = request.getRequestMethod();
				// Method matching uses reference equality, so only the HttpMethods constants pass.
				// Any other string throws, and the generic catch turns it into code 5.
				if (requestMethod == HttpMethods.GET_METHOD) {
					StringBuilder requestString = new StringBuilder();
					requestString.append(request.getRequestAddress());
					// Params {k="a b"} give "addr?k=a+b&" before the last character is removed. An
					// empty map leaves just the address, because the '?' is then the last
					// character.
					requestString.append("?");
					Set<Entry<String, String>> entrySet = request.getParamMap().entrySet();
					for (Entry<String, String> entry : entrySet) {
						requestString.append(entry.getKey());
						requestString.append("=");
						String encode = URLEncoder.encode(entry.getValue(), "UTF-8");
						requestString.append(encode);
						requestString.append("&");
					}
					requestString.deleteCharAt(requestString.length()-1);
					
					HttpGet httpGet = new HttpGet(requestString.toString());
					
					httpRequest = httpGet;
				} else if (requestMethod == HttpMethods.POST_METHOD) {
					HttpPost httpPost = new HttpPost(request.getRequestAddress());

					List<NameValuePair> nvp = new ArrayList<NameValuePair>();
					Set<Entry<String, String>> entrySet = request.getParamMap().entrySet();
					for (Entry<String, String> entry : entrySet) {
						nvp.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
					// The POST body is the parameter map as one JSON object.
					String data = JSON.toJSONString(request.getParamMap());
					StringEntity requestEntity = new StringEntity(data, HTTP.UTF_8);
					Log.e(TAG, data);
					httpPost.setEntity(requestEntity);
					httpPost.setHeader("Accept", "application/json");  
					httpPost.setHeader("Content-type", "application/json;");
					httpRequest = httpPost;
				} else {
					throw new RuntimeException("Unknow Http Request Method : " + request.getRequestMethod());
				}
				// If the request was interrupted before sending, nothing is executed and no result
				// is delivered.
				if (request.isInterrupted()) {
					return;
				}
				HttpResponse response = httpClient.execute(httpRequest);
				// If the request was interrupted while waiting, the reply is drained to free the
				// connection and then dropped silently.
				if (request.isInterrupted()) {
					EntityUtils.consume(response.getEntity()); // frees the pooled connection
					return;
				}
				if (null != response) {
					int code = response.getStatusLine().getStatusCode();
					BaseLogger.error("tag", "statusCode--->" + code);
					if (code == 200) {
						String responseString = EntityUtils.toString(response.getEntity());
						Log.e("Yuanshi Json",responseString);
						// A body that fastjson cannot parse throws and lands in the generic catch
						// as code 5. Anything it can parse becomes code 0, with no status check.
						JSONObject responseJson = JSON.parseObject(responseString);
						result = new Result(0, "", responseString,responseJson);
						
					} else {
						Logger.info(TAG, "Server return error code : " + code);
						EntityUtils.consume(response.getEntity()); // frees the pooled connection
						// Non-200 replies become code 4 after the entity is consumed, so the
						// connection is returned to the pool.
						result = new Result(4, "", StringFormatter.getString(AppResources.StringIds.network_unknown_server_error), null);
					}
				} else {
					String msg = StringFormatter.getString(AppResources.StringIds.network_unknown_client_error) + "null response";
					result = new Result(5, "", msg, null);
				}
			}catch (org.apache.http.conn.ConnectTimeoutException e) {
				Logger.info(TAG, "---------------Request Timed Out---------------");
				boolean doRetry = doRetry(request);
				if (doRetry) {
					Logger.warn(TAG, "Retry by GET");
					// Setting GET first makes doRetry false on the recursive call, which bounds
					// the retry to one; the inner call reports the result itself.
					request.setRequestMethod(HttpMethods.GET_METHOD);
					sendRequest(request);
					return;
				} else {
					result = new Result(2, "", StringFormatter.getString(AppResources.StringIds.network_timed_out), null);
				}
			}catch (java.io.InterruptedIOException e) {
				// Read timeouts arrive here as InterruptedIOException subclasses and follow the
				// same retry rule, or end as code 2.
				Logger.info(TAG, "---------------Request Interrupted---------------");
				boolean doRetry = doRetry(request);
				if (doRetry) {
					Logger.warn(TAG, "Retry by GET");
					request.setRequestMethod(HttpMethods.GET_METHOD);
					sendRequest(request);
					return;
				} else {
					result = new Result(2, "", StringFormatter.getString(AppResources.StringIds.network_timed_out), null);
				}
			} catch (ClientProtocolException e) {
				// Protocol errors are not retried; they become code 5.
				Logger.info(TAG, "---------------Request Failed---------------\r\n http execute throws ClientProtocolException");
				Logger.printException(e);
				String msg = StringFormatter.getString(AppResources.StringIds.network_unknown_client_error) + "ClientProtocolException";
				result = new Result(5, "", msg, null);
			} catch (IOException e) {
				Logger.info(TAG, "---------------Request Failed---------------\r\n http execute throws IOException");
				Logger.printException(e);
				// General I/O failures retry once as GET where doRetry allows; otherwise they
				// become code 5.
				boolean doRetry = doRetry(request);
				if (doRetry) {
					Logger.warn(TAG, "Retry by GET");
					request.setRequestMethod(HttpMethods.GET_METHOD);
					sendRequest(request);
					return;
				} else {
					String msg = StringFormatter.getString(AppResources.StringIds.network_unknown_client_error) + "IOException";
					result = new Result(5, "", msg, null);
				}
			}catch (Exception e) {
				// Catches everything else, including the unknown-method RuntimeException, and
				// names the exception class in the message.
				Logger.info(TAG, "---------------Request Failed---------------\r\n http execute throws Unknown Exception");
				Logger.printException(e);
				String msg = StringFormatter.getString(AppResources.StringIds.network_unknown_client_error) + e.getClass().getSimpleName();
				result = new Result(5,"", msg, null);
			}
		} else {
			// isNetworkAvailable==false
			result = new Result(1, "", StringFormatter.getString(AppResources.StringIds.network_not_available), null);
		}
		// Each path that reaches this point has assigned result. Delivery is skipped when no
		// listener is set or the request has been interrupted.
		if (request.getResponse() != null && !request.isInterrupted()) {
			request.getResponse().onResult(result);
		}
	}

	// Only POST requests to these two services are retried as GET after a failure
	private boolean doRetry(Request request) {
		String requestAddress = request.getRequestAddress();
		// The address test is a substring match on the two service paths.
		return request.getRequestMethod() == HttpMethods.POST_METHOD
				&& (requestAddress.contains("service/event/open")
						|| requestAddress.contains("service/pay/update_order"));
	}
	
	/**
	 * This client does nothing before or after a request.
	 */
	@Override
	protected void onBeforeRequest(Request request) {
		
	}

    @Override
	protected void onAfterRequest(Request request) {
		
	}
    
	@Override
	public boolean isNetworkAvailable() {
		// Reports false when there is no connectivity service, no active network, or the network
		// is not available; sendRequest maps false to code 1.
		Platform platform = Platform.getInstance();
		Context ctx = platform.getContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null) {
			return false;
		} else {
			// Gets network connection information
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Determine if the network connection information is available
			if (networkInfo == null || !networkInfo.isAvailable()) {
				return false;
			} else {
				return true;
			}
		}
	}
}
