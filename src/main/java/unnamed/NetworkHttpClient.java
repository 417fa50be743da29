/*
 * Sends a Request through a pooled Apache HttpClient and turns the outcome into a Result for the
 * request's ResponseListener. For GET, the URL-encoded parameters go into the query string; for
 * POST, the parameter map is sent as a JSON body. A 200 reply is parsed as JSON, and its status
 * field decides between a success Result and one built from the first entry of its error array.
 * Other outcomes map to numeric Result codes. For two service paths, a failed POST is retried as
 * GET by switching the request's method and calling sendRequest again.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
 * Each instance builds one HttpClient and reuses it for every request it sends.
 */
public final class NetworkHttpClient extends BaseHttpClient{

	private static final String TAG = "NetworkClientHttpClientImpl";
	private HttpClient httpClient;
	private ClientConnectionManager connectionManager;

	/**
	 * Because the pooled connections are shared, every response that is abandoned has its entity
	 * consumed so that its connection goes back to the pool.
	 */
	protected NetworkHttpClient() {
		HttpParams httpParams = new BasicHttpParams();

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		HttpProtocolParams.setUserAgent(httpParams, "SHOW - Android - Version : " + MyController.versionCode);

		// These setters write the same CONNECTION_TIMEOUT and SO_TIMEOUT parameters that the two
		// setParameter calls below overwrite, so the timeouts in effect are 10000 ms, not 5000.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000); 
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); // 设置连接超时和 Socket 超时 
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);   
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// The thread-safe manager lets concurrent sendRequest calls share this one client.
		connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		httpClient = new DefaultHttpClient(connectionManager, httpParams);
	}
	
	@Override
	protected void sendRequest(Request request) {
		Result result = null;
		// The network check comes first; without a network, no HTTP work is attempted and the
		// result is code 1.
		boolean isNetworkAvailable = isNetworkAvailable();
		if (isNetworkAvailable) {
			HttpUriRequest httpRequest = null;
			Log.e(TAG,request.getRequestAddress());
			Logger.info(TAG, "---------------Send Http Request---------------");
			Logger.info(TAG, "RequestURL : " + request.getRequestAddress());
			try {
				String requestMethod = request.getRequestMethod();
				// == compares references, so only the HttpMethods constant itself matches. A
				// string with equal text but a different identity reaches the RuntimeException
				// branch, which the generic catch turns into code 5.
				if (requestMethod == HttpMethods.GET_METHOD) {
					StringBuilder requestString = new StringBuilder();
					requestString.append(request.getRequestAddress());
					// For params {a="1", b="x y"} the loop builds "addr?a=1&b=x+y&", and
					// deleteCharAt drops the trailing '&'. With an empty map it drops the '?'
					// instead, leaving the bare address.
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
					// The body is the whole parameter map serialized as one JSON object, with the
					// JSON content-type headers set below.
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
				// An interrupt before execution returns without calling the listener at all.
				if (request.isInterrupted()) {
					return;
				}
				HttpResponse response = httpClient.execute(httpRequest);
				// An interrupt during the exchange discards the reply: the entity is consumed and
				// no result is delivered.
				if (request.isInterrupted()) {
					EntityUtils.consume(response.getEntity()); // frees the pooled connection
					return;
				}
				if (null != response) {
					int code = response.getStatusLine().getStatusCode();
					BaseLogger.error(TAG, "statusCode--->" + code);
					if (code == 200) {
						String responseString = EntityUtils.toString(response.getEntity());
						Log.e(TAG,responseString);
						JSONObject responseJson = JSON.parseObject(responseString);
						// The reply's own status field, not the HTTP code, separates success from
						// failure once the HTTP code is 200.
						if(responseJson.getString("status").equals("FAIL")){
							JSONArray errors = responseJson.getJSONArray("error");
							// An empty error array gives code 4 with empty code and message.
							// Otherwise the first error's errorCode and errorMessage form a code-7
							// Result, and any further errors are ignored.
							if(errors.size() == 0){
								result = new Result(4, "", "", responseString,responseJson);
							}else{
								JSONObject error = (JSONObject) errors.get(0);
								result = new Result(7, error.getString("errorCode"), error.getString("errorMessage"), responseString,responseJson);
							}
						}else{
							Log.e(TAG, responseJson.toJSONString());
							// Success uses the four-argument Result constructor with code 0 and
							// keeps both the raw string and the parsed object.
							result = new Result(0, "", responseString,responseJson);
						}
					} else {
						Logger.info(TAG, "Server return error code : " + code);
						// Any status other than 200 is code 4; the body is consumed unread so that
						// the pooled connection is released.
						EntityUtils.consume(response.getEntity()); // frees the pooled connection
						result = new Result(4, StringFormatter.getString(AppResources.StringIds.network_unknown_server_error), StringFormatter.getString(AppResources.StringIds.network_unknown_server_error), null);
					}
				} else {
					String msg = StringFormatter.getString(AppResources.StringIds.network_unknown_client_error) + "null response";
					result = new Result(5, StringFormatter.getString(AppResources.StringIds.network_unknown_client_error), msg, null);
				}
			}catch (org.apache.http.conn.ConnectTimeoutException e) {
				Logger.info(TAG, "---------------Request Timed Out---------------");
				boolean doRetry = doRetry(request);
				if (doRetry) {
					Logger.warn(TAG, "Retry by GET");
					// The method is switched to GET before recursing, so doRetry is false on the
					// second pass and the retry happens at most once. The recursive call delivers
					// its own result, hence the return.
					request.setRequestMethod(HttpMethods.GET_METHOD);
					sendRequest(request);
					return;
				} else {
					// Connect timeouts that are not retried become code 2.
					result = new Result(2, StringFormatter.getString(AppResources.StringIds.network_timed_out), StringFormatter.getString(AppResources.StringIds.network_timed_out), null);
				}
			}catch (java.io.InterruptedIOException e) {
				// Socket read timeouts are InterruptedIOException subclasses and follow the same
				// rule: retry, or code 2.
				Logger.info(TAG, "---------------Request Interrupted---------------");
				boolean doRetry = doRetry(request);
				if (doRetry) {
					Logger.warn(TAG, "Retry by GET");
					request.setRequestMethod(HttpMethods.GET_METHOD);
					sendRequest(request);
					return;
				} else {
					result = new Result(2, StringFormatter.getString(AppResources.StringIds.network_timed_out), StringFormatter.getString(AppResources.StringIds.network_timed_out), null);
				}
			} catch (ClientProtocolException e) {
				// Protocol errors are never retried and become code 5.
				Logger.info(TAG, "---------------Request Failed---------------\r\n http execute throws ClientProtocolException");
				Logger.printException(e);
				String msg = StringFormatter.getString(AppResources.StringIds.network_unknown_client_error) + "ClientProtocolException";
				result = new Result(5, StringFormatter.getString(AppResources.StringIds.network_unknown_client_error), msg, null);
			} catch (IOException e) {
				Logger.info(TAG, "---------------Request Failed---------------\r\n http execute throws IOException");
				Logger.printException(e);
				// Other I/O failures get the same single GET retry; otherwise they become code 5
				// with "IOException" appended to the message.
				boolean doRetry = doRetry(request);
				if (doRetry) {
					Logger.warn(TAG, "Retry by GET");
					request.setRequestMethod(HttpMethods.GET_METHOD);
					sendRequest(request);
					return;
				} else {
					String msg = StringFormatter.getString(AppResources.StringIds.network_unknown_client_error) + "IOException";
					result = new Result(5, StringFormatter.getString(AppResources.StringIds.network_unknown_client_error), msg, null);
				}
			}catch (Exception e) {
				// Catches the unknown-method RuntimeException and parsing failures. The message
				// ends with the exception's simple class name.
				Logger.info(TAG, "---------------Request Failed---------------\r\n http execute throws Unknown Exception");
				Logger.printException(e);
				String msg = StringFormatter.getString(AppResources.StringIds.network_unknown_client_error) + e.getClass().getSimpleName();
				result = new Result(5, StringFormatter.getString(AppResources.StringIds.network_unknown_client_error), msg, null);
			}
		} else {
			// isNetworkAvailable==false
			result = new Result(1, StringFormatter.getString(AppResources.StringIds.network_not_available), StringFormatter.getString(AppResources.StringIds.network_not_available), null);
			Log.e("NetWorkClientImp", "========NETWORK_NOT_AVAILABLE:"+result.getStatus()+result.getMessage());
		}
		// Every path that reaches here has set result. The listener is called only if one is set
		// and the request has not been interrupted meanwhile.
		if (request.getResponse() != null && !request.isInterrupted()) {
			request.getResponse().onResult(result);
			Log.e("NetWorkClientImp", "=======result dispathc:"+result.getErrorCode()+result.getMessage());
		}
	}

	// Only POST requests to these two services are retried as GET after a failure
	private boolean doRetry(Request request) {
		String requestAddress = request.getRequestAddress();
		// Matching is by substring, so any address that contains either path qualifies, whatever
		// its host or query.
		return request.getRequestMethod() == HttpMethods.POST_METHOD
				&& (requestAddress.contains("service/event/open")
						|| requestAddress.contains("service/pay/update_order"));
	}
	
	/**
	 * No setup or cleanup is done around requests by this client.
	 */
	@Override
	protected void onBeforeRequest(Request request) {
		
	}

    @Override
	protected void onAfterRequest(Request request) {
		
	}
    
	@Override
	public boolean isNetworkAvailable() {
		// Returns true only when the connectivity service exists and its active network reports
		// isAvailable. Any other case returns false, which sendRequest turns into code 1.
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
