package com.obveto.client;

import lombok.Getter;
import lombok.Setter;

/**
 * String helper (its decode methods return their argument unchanged), and the values of the account-adding form that
 * ClientSession.registrationValidator checks: the password and its repetition, whether the account is given by
 * host or by its last login, and the remark.
 */
@Getter
@Setter
public class ConnectionSettings {

    private String password;

    private String passwordRepeat;

    private boolean enabled;

    private String host;

    private String lastLogin;

    private String remark;

    public static String decodeString(String text) { return text; }

    public static String xorScramble(String text) { return text; }
}
