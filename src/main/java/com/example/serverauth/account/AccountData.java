/*
 * Holds one account: a fixed username and admin flag, the password only as a SHA-256 hex digest
 * that checkPassword compares with a fresh digest, and the bound UUID, which AccountManager sets
 * directly through the package-private field and which is null while unbound.
 */
package com.example.serverauth.account;

import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

public class AccountData {
    private final String username;
    private final boolean isAdmin;
    private String passwordHash;
    UUID boundUUID;

    public AccountData(String username, String password, boolean isAdmin) {
        this.username = username;
        this.isAdmin = isAdmin;
        setPassword(password);
    }

    public String getUsername() {
        return username;
    }

    public boolean isBound() {
        return boundUUID != null;
    }

    void setPassword(String password) {
        passwordHash = DigestUtils.sha256Hex(password);
    }

    boolean checkPassword(String password) {
        return passwordHash.equals(DigestUtils.sha256Hex(password));
    }
}
