// Stand-in for the BeeCloud payment SDK (not served): answer callback of BCPay.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
