/*
 * Runs a local HTTPS server for the catalog tests and points recommendation.catalogUrl at it until
 * close(). The constructor loads a PKCS12 store from stubs/catalog and uses it as both key and
 * trust material. The default HttpsURLConnection socket factory it installs therefore accepts this
 * server's certificate. close() clears the property, restores the earlier factory and stops the
 * server. Every requested path is recorded in requests.
 */
package com.quanoria.android.apps.recommendation.lib.android.view;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves stubs/catalog as server.py does, on a free localhost port over https with its certificate, which this JVM
 * trusts until close(); recommendation.catalogUrl points at it meanwhile. Keeps the paths asked for.
 */
final class CatalogServer implements AutoCloseable {
    private static final Path DIR = Paths.get(System.getProperty("user.dir"), "stubs", "catalog");
    /**
     * Copy-on-write, so the server's handler thread can add paths while a test thread reads them.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Port 0 takes a free port; the real one is read back from getAddress() below.
     */
    private final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    /**
     * Captured when the field is initialised, before the constructor replaces the default, so
     * close() can put it back.
     */
    private final SSLSocketFactory previous = HttpsURLConnection.getDefaultSSLSocketFactory();

    CatalogServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("localhost.p12"))) {
            keys.load(in, "catalog".toCharArray());
        }
        KeyManagerFactory mine = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        mine.init(keys, "catalog".toCharArray());
        TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trusted.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(mine.getKeyManagers(), trusted.getTrustManagers(), null);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // This host and port replace {host} in apps.json, so the catalog's icon URLs point back at
        // this server.
        String host = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            Path file = DIR.resolve(path.equals("/apps") ? "apps.json" : path.substring(1));
            // Only /apps and /icons/<word>.png are served; any other path, or a missing file, gets
            // 404 with no body. For /apps, lines starting with // are dropped before {host} is
            // filled in.
            byte[] body = !path.matches("/apps|/icons/\\w+\\.png") || !Files.exists(file) ? null
                    : path.equals("/apps") ? Files.readAllLines(file).stream().filter(line -> !line.startsWith("//"))
                    .collect(Collectors.joining("\n")).replace("{host}", host).getBytes() : Files.readAllBytes(file);
            // A length of -1 tells HttpExchange that no body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("recommendation.catalogUrl", "https://" + host + "/apps");
    }

    @Override
    public void close() {
        System.clearProperty("recommendation.catalogUrl");
        HttpsURLConnection.setDefaultSSLSocketFactory(previous);
        server.stop(0);
    }
}
