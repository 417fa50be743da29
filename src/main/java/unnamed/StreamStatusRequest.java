/*
 * Reports a StreamStatus to the stream status path. It sends the status's string form as the
 * message parameter with the user identity, and only logs success or failure.
 */
package unnamed;

import android.util.Log;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.StreamStatus;
import com.valrotra.lib.modules.Platform;

public class StreamStatusRequest extends ApiRequest {
	private String TAG = StreamStatusRequest.class.getSimpleName();

	public StreamStatusRequest(StreamStatus status) {
		setRequestAddress(Platform.getInstance().getHostAddress()
				+ ApiPaths.STREAM_STATUS_PATH);
		addParam("message", status.toString());
		withToken();
		registerResponse();
	}

	@Override
	protected void onSuccess(Result result) {
		Log.e(TAG, "success");
	}

	@Override
	protected void onFailed(int errorCode, String errorMessage) {
		Log.e(TAG, "failed");
	}


}
