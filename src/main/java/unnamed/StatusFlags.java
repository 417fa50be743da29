/*
 * Holds a status code and an enabled flag as a plain mutable pair. A new instance starts with code
 * 0 and enabled set to false.
 */
package unnamed;

public class StatusFlags {
    private int statusCode;
    private boolean enabled;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
