package com.pelrivex.integrate.activity;

/**
 * Receives each result, as a JSON string, while the login screen is open.
 */
public interface LoginUIInterface {

    void loginResult(String result);
}
