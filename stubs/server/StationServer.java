// Stand-in for the app's station server, which can't be had here. Run it with the JDK alone:
//   java stubs/server/StationServer.java <data folder> <keystore.p12>
// It listens on 127.0.0.1:443 over HTTPS and serves the files of the data folder under
// /androidradio/app/ by their URL-decoded path (404 for what is not there). A request with the header "Icy-MetaData: 1" gets
// the file as an endless radio stream: "icy-metaint: N", then the file's bytes, looped, with an
// ICY metadata block after every N bytes whose StreamTitle is the next line of "<file>.titles".

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StationServer {

    static final char[] KEYSTORE_PASSWORD = "stand-in".toCharArray();
    static final String PREFIX = "/androidradio/app/";
    static final int META_INT = 8192;
    static final long TITLE_EVERY_MS = 3000;

    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]).toAbsolutePath().normalize();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(PREFIX, exchange -> {
            try (exchange) {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(PREFIX.length())).normalize();
                if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                } else if ("1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"))) {
                    stream(exchange, file);
                } else {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
            } catch (IOException e) {
                // the listener went away
            }
        });
        server.start();
        System.out.println("station server stand-in: serving " + root + " on https://127.0.0.1:443");
    }

    /** Sends the file looped, with the next title after every META_INT bytes, until the listener leaves. */
    static void stream(HttpExchange exchange, Path file) throws IOException {
        byte[] audio = Files.readAllBytes(file);
        List<String> titles = Files.readAllLines(Path.of(file + ".titles"), StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("icy-metaint", Integer.toString(META_INT));
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        for (long block = 0, position = 0; ; block++) {
            for (int i = 0; i < META_INT; i++, position++) {
                out.write(audio[(int) (position % audio.length)]);
            }
            byte[] text = ("StreamTitle='" + titles.get((int) (block % titles.size())) + "';").getBytes(StandardCharsets.UTF_8);
            int length = (text.length + 15) / 16;
            byte[] meta = new byte[1 + length * 16];
            meta[0] = (byte) length;
            System.arraycopy(text, 0, meta, 1, text.length);
            out.write(meta);
            out.flush();
            try {
                Thread.sleep(TITLE_EVERY_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
