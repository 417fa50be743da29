package unnamed;

public abstract class SimpleRequest extends ApiRequest{
	public SimpleRequest() {
		setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.cardBoardInfosPath);
		registerResponse();
	}
}
