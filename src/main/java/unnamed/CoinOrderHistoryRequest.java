/*
 * Fetches one page of coin order history. It sends the page number and the fixed page size as
 * strings, calls withToken and turns off the progress dialog.
 */
package unnamed;

public abstract class CoinOrderHistoryRequest extends ApiRequest {
    public CoinOrderHistoryRequest(int page) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.coinOrderHistoryPath);
        addParam("page", page + "");
        addParam("pageSize", AppConstants.PAGE_SIZE + "");
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
