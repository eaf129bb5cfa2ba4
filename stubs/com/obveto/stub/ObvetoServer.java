package com.obveto.stub;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the client's own server on this machine: accounts, reports, server time, record sync and polling
 * ({@link ClientServer}) and the update's version, manifest and files ({@link UpdateHandler}).
 * Start: see the README (java -cp target/classes:... com.obveto.stub.ObvetoServer [PORT])
 * (port 18080 unless given), then start the client with {@code -Dobveto.server=http://127.0.0.1:18080}.
 */
public class ObvetoServer {

    /** Starts the server on 127.0.0.1 (port 0 picks a free one); the caller stops it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ClientServer());
        UpdateHandler.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("obveto.stub.port", 18080);
        HttpServer server = start(port);
        System.out.println("Obveto stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
