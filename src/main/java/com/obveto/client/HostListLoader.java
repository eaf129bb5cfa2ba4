/*
 * Reads a host list from a file whose location depends on the operating system. On Windows the
 * path comes from an environment variable, or a fallback when it is blank, and the file name
 * replaces its last element. Elsewhere a fixed path is used. Lines are filtered and any read error
 * is logged and yields an empty list.
 */
package com.obveto.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class HostListLoader {

    private static Logger log = Logger.getLogger(HostListLoader.class);

    private HostListLoader() {}

    /**
     * 按操作系统定位文件，读取其中非空且不以指定前缀开头的行；读取失败时返回空列表。
     */
    public static List<String> readHostList() {
        // The default is an immutable empty list, which is also what callers get on failure.
        List<String> hosts = Collections.emptyList();
        if (SystemInfo.isWindows()) {
            String envValue = System.getenv(HeaderStrings.decodeString(""));
            if (StringUtils2.isBlank(envValue)) {
                envValue = MemoryStats.decodeString("");
            }
            // resolveSibling replaces the last element of the variable's path with the given file
            // name.
            Path filePath = Paths.get(envValue).resolveSibling(HeaderStrings.decodeString(""));
            hosts = readLinesFiltered(filePath);
        } else {
            Path p = Paths.get(MemoryStats.decodeString(""));
            hosts = readLinesFiltered(p);
        }
        return hosts;
    }

    private static List<String> readLinesFiltered(Path p) {
        try {
            List<String> lines = Files.readAllLines(p);
            // Drops blank lines and lines whose trimmed form starts with the prefix; the kept
            // lines are not trimmed.
            return lines.stream().filter(l -> StringUtils2.isNotBlank(l) && !l.trim().startsWith(MemoryStats.decodeString("")))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            log.error(HeaderStrings.decodeString("") + p, e);
            return Collections.emptyList();
        }
    }
}
