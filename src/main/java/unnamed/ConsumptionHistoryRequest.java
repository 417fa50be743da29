/*
 * Builds a request for one page of consumption history, sent with the user token and no progress
 * dialog; the page size comes from ApiPaths.pageSize.
 */
package unnamed;

public abstract class ConsumptionHistoryRequest extends ApiRequest {
	public ConsumptionHistoryRequest(int page) {
		setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.consumptionHistoryPath);
		addParam("page", page + "");
		addParam("pageSize", ApiPaths.pageSize+"");
		withToken();
		enableProgressDialog(false);
		registerResponse();
	}
}
