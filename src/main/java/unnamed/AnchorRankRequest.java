/*
 * Builds a token-carrying anchor rank call to the show server, with rankType sent as a string
 * parameter and no progress dialog.
 */
package unnamed;

public abstract class AnchorRankRequest extends ApiRequest {
    public AnchorRankRequest(int rankType) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.anchorRankPath);
        withToken();
        addParam("rankType", rankType + "");
        enableProgressDialog(false);
        registerResponse();
    }
}
