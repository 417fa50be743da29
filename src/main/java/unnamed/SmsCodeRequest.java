/*
 * Requests a verification code for a phone number. The type is sent as a decimal string and
 * withToken is not called.
 */
package unnamed;

public abstract class SmsCodeRequest extends ApiRequest {
    public SmsCodeRequest(String cellPhone, int type) {
        setRequestAddress(ServerUrls.getShowServerUrl()+ApiPaths.captchaPath);
        addParam("phone",cellPhone);
        addParam("type",type+"");
        registerResponse();

    }


}
