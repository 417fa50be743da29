/*
 * Holds one call's address, ordered parameters, method and listener, set by chained setters and
 * sent by connect through one of two clients on MyController. The volatile flags are shared with
 * the sending thread, which checks interrupted before and after the HTTP exchange and before
 * delivering the result.
 */
package unnamed;

import com.valrotra.lib.modules.MyController;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
	protected boolean isUseDefaultClient = true;
	protected volatile boolean interrupted = false;
	protected volatile boolean finished = false;
	protected volatile boolean processing = false;
	protected String requestAddress;
	/**
	 * Insertion order is kept in both the query string and the JSON body; a duplicate key replaces
	 * the value but keeps its first position.
	 */
	protected Map<String, String> paramMap = new LinkedHashMap<String, String>();
	protected ResponseListener response;
	/**
	 * The default is POST. The clients compare by reference, so set only HttpMethods constants.
	 */
	protected String requestMethod = HttpMethods.POST_METHOD;

	public void connect() {
		if (isUseDefaultClient) {
			MyController.defaultClient.execute(this);
		} else {
			MyController.jsonClient.execute(this);
		}
	}

	public Request setRequestAddress(String reqAddress) {
		this.requestAddress = reqAddress;
		return this;
	}

	public Request addParam(String key, String value) {
		paramMap.put(key, value);
		return this;
	}

	public Request setResponse(ResponseListener response) {
		this.response = response;
		return this;
	}

	public Request setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
		return this;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isProcessing() {
		return processing;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public String getRequestAddress() {
		return requestAddress;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public ResponseListener getResponse() {
		return response;
	}

	/**
	 * Clears the flags for reuse; address, parameters and a method switched to GET by a retry all
	 * remain.
	 */
	public void reset() {
		interrupted = false;
		finished = false;
		processing = false;
	}

	public void interrupt() {
		interrupted = true;
	}

	protected void onConnectStart() {
		processing = true;
	}

	protected void onConnectStop() {
		processing = false;
		finished = true;
	}
}
