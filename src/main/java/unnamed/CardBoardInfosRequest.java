/*
 * Builds a request with no parameters for the card board info endpoint.
 */
package unnamed;

public abstract class CardBoardInfosRequest extends ApiRequest{
	public CardBoardInfosRequest() {
		setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.cardBoardInfosPath);
		registerResponse();
	}
}
