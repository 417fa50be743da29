/*
 * Builds the request for the available recharge list, always with device "0" and no progress
 * dialog.
 */
package unnamed;

/**
 * 设备充值列表
 */
public abstract class DeviceRequest extends ApiRequest{
	public DeviceRequest() {
		setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.availableRechargePath);
		addParam("device", "0");
		enableProgressDialog(false);
		registerResponse();
	}
}
