package unnamed;

public abstract class PagedRequest extends ApiRequest {
	public PagedRequest(int page) {
		setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.consumptionHistoryPath);
		addParam("page", page + "");
		addParam("pageSize", ApiPaths.pageSize+"");
		withToken();
		enableProgressDialog(false);
		registerResponse();
	}
}
