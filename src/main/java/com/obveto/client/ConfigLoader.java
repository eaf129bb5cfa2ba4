package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings that the server sends at login.
 */
public class ConfigLoader {

    private static List<DataMap> configs = new ArrayList<>();

    public static void setConfigs(List<DataMap> list) {
        configs = list;
    }
}
