/*
 * Request to the notice path that calls withToken and turns off the progress dialog.
 */
package unnamed;

public abstract class NormalNoticeRequest extends ApiRequest {
    public NormalNoticeRequest() {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.normalNoticePath);
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
