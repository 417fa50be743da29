/*
 * Builds an order-creation request that carries the user token, coin number, amount and title,
 * with each number sent as a decimal string.
 */
package unnamed;

public abstract class CoinTransferRequest extends ApiRequest {
	public CoinTransferRequest(int coinNumber, int amount, String title) {
		withToken();
		addParam("coinNumber", coinNumber + "");
		addParam("amount", amount + "");
		addParam("title", title);
		setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.createOrderPath);
		registerResponse();
	}

}
