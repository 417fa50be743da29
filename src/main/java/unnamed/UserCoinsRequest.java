/*
 * Builds a coin-balance request. It adds the active user's id and uuid only when a user is active,
 * and shows no progress dialog.
 */
package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;

public abstract class UserCoinsRequest extends ApiRequest {
	public UserCoinsRequest() {
		setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.getCoinsPath);
		User user = MyController.baiscData.getActiveUser();
		if (user != null) {
			addParam("userId", user.getUserId() + "");
			addParam("uuid", user.getUuid());
		}

		enableProgressDialog(false);
		registerResponse();

	}
}
