/*
 * Holds a single token string, which stays null until setToken is called.
 */
package unnamed;

public class TokenHolder {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
