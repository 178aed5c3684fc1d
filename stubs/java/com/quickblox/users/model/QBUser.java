// Stand-in for the QuickBlox SDK (com.quickblox): a user account.
package com.quickblox.users.model;

public class QBUser {

    /**
     * Only these account fields exist in this stub, while the SDK's QBUser also carries others,
     * such as email, phone, tags and custom data.
     */
    private Integer id;
    private String login;
    private String password;
    private String externalId;
    private String fullName;
    private String website;
    private String facebookId;
    private String twitterId;

    public QBUser() {
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }
}
