/*
 * Callback taking a Result, with the same signature as ResponseListener.
 */
package unnamed;

import com.valrotra.lib.model.Result;

public interface ResultCallback{
	public void onResult(Result result);

}
