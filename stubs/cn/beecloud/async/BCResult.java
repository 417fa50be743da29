// Stand-in for the BeeCloud payment SDK (not served): base of the answers.
package cn.beecloud.async;

public abstract class BCResult {
}
