/*
 * Routes status 0 to onSuccess and other statuses to onFailed with the error code and an "Error :
 * "-prefixed message; both hooks do nothing by default.
 */
package unnamed;

import com.valrotra.lib.model.Result;

public class StatusResultCallback implements ResultCallback {

	@Override
	public void onResult(Result result) {
		if (result.getStatus() == 0) {
			onSuccess(result);
		} else {
			onFailed(result.getErrorCode(),"Error : "+result.getMessage());
		}
	}
	
	
	protected void onSuccess(Result result){}
	protected void onFailed(String errorCode,String errorMessage){}

}
