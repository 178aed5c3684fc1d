package ixreto.com.balu.Utils;

/**
 * The details kept in the logout table after a member logs out. The three-argument form (used by
 * the quickblox copy of the database) leaves phone null.
 */
public class Logout {
    private String password;
    private String nickname;
    private String id;
    private String phone;

    public Logout(String password, String nickname, String id, String phone) {
        this.password = password;
        this.nickname = nickname;
        this.id = id;
        this.phone = phone;
    }

    public Logout(String password, String nickname, String id) {
        this(password, nickname, id, null);
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }
}
