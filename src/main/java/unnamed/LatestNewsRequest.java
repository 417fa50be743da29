/*
 * Requests the latest news with the user identity. On a successful Result whose JSON status field
 * is OK, it parses the data field into a NewsOne for onNewsLoaded.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NewsOne;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.Platform;

public abstract class LatestNewsRequest extends ApiRequest {
	public LatestNewsRequest() {
		setRequestAddress(Platform.getInstance().getHostAddress()
				+ ApiPaths.LATEST_NEWS_PATH);
		withToken();
		registerResponse();
	}

	@Override
	protected void onSuccess(Result result) {
		// Any other status string skips the callback, and failures are ignored.
		if ("OK".equals(result.getJsonData().getString("status"))) {
			NewsOne newsOne = JSON.parseObject(
					result.getJsonData().getString("data"),
					NewsOne.class);
			onNewsLoaded(newsOne);
		}

	}

	@Override
	protected void onFailed(int errorCode, String errorMessage) {
	}

	protected abstract void onNewsLoaded(NewsOne newsOne);
}
