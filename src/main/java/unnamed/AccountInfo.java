/*
 * Holds a user's account profile as five plain string properties: user name, nickname, avatar URL,
 * email and phone. The class does no validation or formatting, so each value is returned exactly
 * as it was set. Every field is null until its setter is called.
 */
package unnamed;

/**
 *  账户信息
 */
public class AccountInfo {
    private String userName;
    private String nickname;
    private String avatarUrl;
    private String email;
    private String phone;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
