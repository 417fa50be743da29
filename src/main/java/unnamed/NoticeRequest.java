/*
 * Requests notice 51 from the notice path with the user identity; subclasses handle the outcome.
 */
package unnamed;

import com.valrotra.lib.modules.Platform;

public abstract class NoticeRequest extends ApiRequest {
	public NoticeRequest() {
		setRequestAddress(Platform.getInstance().getHostAddress()
				+ ApiPaths.NOTICE_PATH);
		addParam("noticeId", "51");
		withToken();
		registerResponse();
	}
}
