package com.obveto.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Gathers the class bytes of the market plug-ins for PluginLoader's MapClassLoader.
 * Where they come from is the setting {@link #PLUGINS_PROPERTY}: an http(s) address of a plug-in jar (fetched
 * within the given time), a jar file, or a folder holding plug-in jars and/or class files laid out by package.
 * Unset, it is the folder "plugins" in the working directory.
 */
public class PluginSource {

    public static final String PLUGINS_PROPERTY = "obveto.plugins";

    private static final String CLASS_SUFFIX = ".class";

    private PluginSource() {
    }

    /**
     * Sends the text (the message typed on the join page) to the client's own server for the logged-in account, waiting at most
     * the given time, and tells the callback whether it arrived, with the server's message.
     */
    public static void submit(int timeoutMillis, String text, java.util.function.BiConsumer<Boolean, String> callback) {
        java.util.concurrent.CompletableFuture<DataMap> answer = java.util.concurrent.CompletableFuture.supplyAsync(() ->
                ServerRequest.post("submit", RemoteSession.decode(""), ServerRequest.withToken(new DataMap("content", text))));
        try {
            DataMap map = answer.get(timeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
            callback.accept(map.getBoolean(ServerRequest.OK), map.getString(ServerRequest.MESSAGE));
        } catch (Exception e) {
            answer.cancel(true);
            callback.accept(false, e.getMessage());
        }
    }

    /** Class name to class bytes of every plug-in class found; empty when there is none. */
    public static Map<String, byte[]> collectClassBytes(int timeoutMillis) throws IOException {
        String location = System.getProperty(PLUGINS_PROPERTY, "plugins").trim();
        Map<String, byte[]> classes = new LinkedHashMap<>();
        if (location.startsWith("http://") || location.startsWith("https://")) {
            URLConnection connection = new URL(location).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            try (InputStream in = connection.getInputStream()) {
                readJar(in, classes);
            }
            return classes;
        }
        Path path = Paths.get(location);
        if (Files.isRegularFile(path)) {
            try (InputStream in = Files.newInputStream(path)) {
                readJar(in, classes);
            }
        } else if (Files.isDirectory(path)) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(path)) {
                files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            }
            for (Path file : files) {
                String name = path.relativize(file).toString().replace('\\', '/');
                if (name.endsWith(".jar")) {
                    try (InputStream in = Files.newInputStream(file)) {
                        readJar(in, classes);
                    }
                } else if (name.endsWith(CLASS_SUFFIX)) {
                    classes.put(toClassName(name), Files.readAllBytes(file));
                }
            }
        }
        return classes;
    }

    private static void readJar(InputStream in, Map<String, byte[]> classes) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (!entry.isDirectory() && entry.getName().endsWith(CLASS_SUFFIX)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                zip.transferTo(out);
                classes.put(toClassName(entry.getName()), out.toByteArray());
            }
        }
    }

    private static String toClassName(String entryName) {
        return entryName.substring(0, entryName.length() - CLASS_SUFFIX.length()).replace('/', '.');
    }
}
