/*
 * Builds the phone-binding request from a captcha and a phone number. It adds the active user's id
 * and uuid only when a user is active, so with no active user only two fields are sent.
 */
package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;

public abstract class CaptchaRequest extends ApiRequest {
    public CaptchaRequest(String captcha,String cellPhone) {
        setRequestAddress(ServerUrls.getShowServerUrl()+ApiPaths.bindPhonePath);
        addParam("captcha",captcha);
        addParam("cellPhone",cellPhone);
        User user= MyController.baiscData.getActiveUser();
    	if(user!=null){
    		addParam("userId", user.getUserId()+"");
    		addParam("uuid",user.getUuid());
    	}

        registerResponse();

    }


}
