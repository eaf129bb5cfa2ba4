package com.obveto.client;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The application's information: the installed version, its name/status, the start page, and counters.
 */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo(-1);

    private final int version;
    private volatile String name;
    private volatile String startPage;
    private final Map<String, Long> counters = new ConcurrentHashMap<>();

    private AppInfo(int version) {
        this.version = version;
    }

    /** The running application's information. */
    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** The version the update last wrote into its version record, or the running version when there is none. */
    public static AppInfo current() {
        File record = new File(AppConfig.installDir, StringCodec.decode(""));
        try {
            if (record.isFile()) {
                String text = FileUtils.readFileToString(record, StandardCharsets.UTF_8);
                String number = StringUtils.substringBetween(text, StringCodec.decode(""), Codec.decode(""));
                return new AppInfo(Integer.parseInt(StringUtils.trimToEmpty(number)));
            }
        } catch (Exception e) {
            // no readable record: the running version stands
        }
        return INSTANCE;
    }

    /** True when the given information names a newer version than the running one (a downloaded update waits). */
    public static boolean isCompatible(AppInfo latest) {
        return latest != null && latest.getVersion() > INSTANCE.getVersion();
    }

    public int getVersion() {
        return version < 0 ? AppConfig.clientVersion : version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getUserAgent() {
        return StringUtils.defaultString(name) + '/' + getVersion();
    }

    /** A counter kept under the key (0 when never counted). */
    public long count(String key) {
        return counters.getOrDefault(key, 0L);
    }

    public long increment(String key) {
        return counters.merge(key, 1L, Long::sum);
    }
}
