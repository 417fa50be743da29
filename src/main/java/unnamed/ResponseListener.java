/*
 * Receives the Result that a network client builds for a request.
 */
package unnamed;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.IProguardFree;

public interface ResponseListener extends IProguardFree, ResponseCallback {
	public void onResult(Result result);
}
