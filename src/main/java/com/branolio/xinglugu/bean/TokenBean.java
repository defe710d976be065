/*
 * Sign-in fields: only setters here; Gson reads them when LoginActivity serialises.
 */
package com.branolio.xinglugu.bean;

public class TokenBean {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
