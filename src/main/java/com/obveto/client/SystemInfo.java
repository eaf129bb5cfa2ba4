/*
 * Static queries about the running machine: the system kind from a property prefix, the host name
 * with fallbacks, hardware addresses and an install-file check on Windows. It also runs a bundled
 * script. The host, script and address methods log their failures instead of throwing.
 */
package com.obveto.client;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.StringJoiner;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.log4j.Logger;

public class SystemInfo {

    private static final Logger logger = Logger.getLogger(SystemInfo.class);

    private SystemInfo() {}

    /**
     * Both system checks read the same decoded property and test its start against a decoded
     * prefix.
     */
    public static boolean isWindows() {
        return System.getProperty(ClientException2.decodeString("")).startsWith(ToggleIcon.decode(""));
    }

    public static boolean isMacOs() {
        return System.getProperty(ClientException2.decodeString("")).startsWith(ToggleIcon.decode(""));
    }

    /** A system other than Windows, where the Unix-style commands are run. */
    public static boolean isSupportedOs() {
        return !isWindows();
    }

    /**
     * False off Windows without touching the disk; otherwise it tests a path built from four
     * decoded parts.
     */
    public static boolean hasInstallFile() {
        return isWindows() && Files.exists(
                Paths.get(ClientException2.decodeString(""), ToggleIcon.decode(""), ClientException2.decodeString(""), ToggleIcon.decode("")));
    }

    /** The system's name (the os.name property). */
    public static String getOsName() {
        return System.getProperty("os.name");
    }

    /**
     * Falls back in turn from the local host name to a decoded environment variable to a fixed
     * decoded default.
     */
    public static String getHostName2() {
        String host = null;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            logger.warn(ClientException2.decodeString(""), e);
        }

        if (StringUtils2.isBlank(host)) {
            host = System.getenv(ToggleIcon.decode(""));
        }

        if (StringUtils2.isBlank(host)) {
            host = ClientException2.decodeString("");
        }

        return host;
    }

    public static void runScript(URL url) {
        ScriptEngineManager factory = new ScriptEngineManager();
        ScriptEngine engine = factory.getEngineByName(ToggleIcon.decode(""));
        // The URL and debug flags are bound before the bundled resource is evaluated; a missing
        // resource or a script error is logged.
        engine.put(ClientException2.decodeString(""), url);
        engine.put(ToggleIcon.decode(""), DebugFlags.getInstance().getFlags());
        try {
            try(Reader reader =new InputStreamReader(SystemInfo.class.getResourceAsStream(ClientException2.decodeString("")))){
                engine.eval(reader);
            }
        } catch (Exception e) {
            logger.error(ToggleIcon.decode(""), e);
        }
    }

    public static String getMacAddresses() {
        StringJoiner joiner = new StringJoiner(ClientException2.decodeString(""));
        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while (networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();
                byte[] mac = network.getHardwareAddress();
                // Only six-byte addresses are kept.
                if (mac != null && mac.length== 6)  {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mac.length; i++) {
                        sb.append(i != 0 ? ToggleIcon.decode("") : "");
                        // The 0xFF mask makes the byte unsigned, so -1 becomes "FF". 10 gives "A",
                        // which is padded to "0A" because 0 + s joins as text.
                        String s = Integer.toHexString(mac[i] & 0xFF).toUpperCase();
                        sb.append(s.length() == 1 ? 0 + s : s);
                    }
                    // One decoded value is left out of the result.
                    if (!ClientException2.decodeString("").equals(sb.toString())) {
                        joiner.add(sb.toString());
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // The joined list is lowercased, so "0A" comes out as "0a". After a SocketException, it
        // holds what was collected so far.
        return joiner.toString().toLowerCase();
    }
}
