/*
 * Single-method callback that receives a request's Result.
 */
package unnamed;

import com.valrotra.lib.model.Result;

public interface ResponseCallback {
    void onResult(Result result);
}
