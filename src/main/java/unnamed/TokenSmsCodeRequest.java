/*
 * Takes the same phone and type fields as SmsCodeRequest, but goes to the captcha image path and
 * adds the user token.
 */
package unnamed;

public abstract class TokenSmsCodeRequest extends ApiRequest {
	public TokenSmsCodeRequest(int type,String cellPhone) {
		setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.captchaImagePath);
		addParam("phone", cellPhone);
		addParam("type", type+"");
		withToken();
		registerResponse();
	}
}
