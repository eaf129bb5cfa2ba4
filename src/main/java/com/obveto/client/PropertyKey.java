package com.obveto.client;

/** The program's areas whose access ErrorKeys.hasPermission decides from the user's variables. */
public enum PropertyKey {
    OVERVIEW, GENERAL, HELP, MANUAL_DELIVERY, WAREHOUSE, CHECK_IN, SETTINGS, ORDER, ACCOUNT, VOUCHER, UPGRADE
}
