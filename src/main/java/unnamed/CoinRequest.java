/*
 * Sends coin number, amount and title with the user identity to the coin path; subclasses handle
 * the outcome.
 */
package unnamed;

import com.valrotra.lib.modules.Platform;

public abstract class CoinRequest extends ApiRequest {

	public CoinRequest(int coinNumber, int amount, String title) {
		withToken();
		addParam("coinNumber", "" + coinNumber);
		addParam("amount", "" + amount);
		addParam("title", title);
		setRequestAddress(Platform.getInstance().getHostAddress()
				+ ApiPaths.COIN_PATH);
		registerResponse();
	}

}
