package com.pelrivex.base;

/**
 * The signed-in account. Filled by a login success and emptied by logout or a token failure.
 */
public class PelriVexUserData {

    private static final PelriVexUserData INSTANCE = new PelriVexUserData();

    private String uid = "";
    private String token = "";
    private String tokenType = "";
    private String account = "";

    public static PelriVexUserData getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * The bound mail, or "" for a guest.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
