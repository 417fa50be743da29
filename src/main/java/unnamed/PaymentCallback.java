package unnamed;

import com.valrotra.lib.modules.IResponse;

/**
 * Hands the posted PayResults to the caller's IResponse until the next payment replaces it.
 */
public class PaymentCallback extends ResponseHandler {
    private final IResponse<PayResult> response;

    public PaymentCallback(IResponse<PayResult> response) {
        this.response = response;
    }

    /**
     * The code goes in as the first argument and the whole PayResult as the second.
     */
    @Subscribe
    public void onPayResult(PayResult result) {
        response.onResponse(result.getResultCode(), result);
    }
}
