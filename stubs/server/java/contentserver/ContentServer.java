// Stand-in for the app's content servers (categories, premium ids, music, languages, splash): answers
// the app's fixed https URLs on 127.0.0.1:443 (the address its hosts file names) from
// stubs/server/data, by each request's own parameters.
// The app's JVM reaches it through -Djdk.net.hosts.file=stubs/server/hosts and trusts it through
// -Djavax.net.ssl.trustStore=target/stub-tls/trust.p12 (password changeit, PKCS12).
package contentserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ContentServer {
    static final Path DIR = Path.of("stubs/server"), DATA = DIR.resolve("data").toAbsolutePath(), TLS = Path.of("target/stub-tls");
    static final String PASS = "changeit";
    /**
     * Runs the stand-in in a JVM of its own (Robolectric puts Conscrypt first among the security
     * providers of the app's JVM, and the JDK's TLS server does not start under it) and returns once
     * it listens; destroying the process stops it.
     */
    public static Process launch() throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ContentServer.class.getName())
                .redirectErrorStream(true).start();
        String line = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream(), UTF_8)).readLine();
        if (line == null || !line.startsWith("Content server stand-in on")) {
            process.destroy();
            throw new IOException("content server stand-in did not start: " + line);
        }
        return process;
    }

    public static void main(String[] args) throws Exception {
        new ContentServer();
        System.out.println("Content server stand-in on https://" + hostsAddress() + ":443 (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** Listens on its own threads from here on. */
    private ContentServer() throws Exception {
        Path p12 = TLS.resolve("server.p12");
        if (!Files.exists(p12) || !Files.exists(TLS.resolve("trust.p12"))) makeKeys(p12);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) {
            keys.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(hostsAddress()), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The address the hosts file gives the servers' names (127.0.0.1): the stand-in listens there. */
    static String hostsAddress() throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("hosts"))) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            if (f.length > 1) return f[0];
        }
        throw new IOException("no address in " + DIR.resolve("hosts"));
    }

    /** A self-signed key pair naming every host of the hosts file, and a trust store holding its certificate. */
    private static void makeKeys(Path p12) throws Exception {
        Files.createDirectories(TLS);
        Files.deleteIfExists(p12);
        Files.deleteIfExists(TLS.resolve("trust.p12"));
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("hosts"))) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) names.add("dns:" + f[i]);
        }
        String pem = TLS.resolve("server.pem").toString();
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=content server stand-in", "-ext", "SAN=" + String.join(",", names),
                "-keystore", p12.toString(), "-storetype", "PKCS12");
        keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", p12.toString(), "-file", pem);
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", pem,
                "-keystore", TLS.resolve("trust.p12").toString(), "-storetype", "PKCS12");
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        cmd.addAll(List.of("-storepass", PASS));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), UTF_8));
        }
        if (path.startsWith("/files/")) {
            Path f = DATA.resolve(path.substring(7)).normalize();
            String type = f.toString().endsWith(".png") ? "image/png" : f.toString().endsWith(".wav") ? "audio/wav" : null;
            if (type != null && f.startsWith(DATA) && Files.isRegularFile(f)) send(ex, 200, type, Files.readAllBytes(f));
            else send(ex, 404, "text/plain", "not found\n".getBytes(UTF_8));
            return;
        }
        Object answer;
        switch (host + path) {
            case "colorserver.example/get-colours-api.php": answer = categories(host, q.get("appname"), q.get("lang")); break;
            case "appserver.example/api/grid.php": answer = premiumIds(q.get("app")); break;
            case "music-api.example/RIA/iOS/music.php":
            case "media-host.example/app/iOS/music.php": answer = music(host, q.get("appname")); break;
            case "lang-api.example/RIA/grid.php": answer = "isLang".equals(q.get("type")) ? languages(q.get("appname")) : null; break;
            case "popup-host.example/splash.php": answer = splash(host, q.get("appname"), q.get("lang")); break;
            default: answer = null;
        }
        if (answer == null) send(ex, 404, "text/plain", "not found\n".getBytes(UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(UTF_8));
    }

    /** {"<categoryId>": {"name", "words": [{"name", "imageUrl", "coloredUrl"}]}} from data/colours/<app>/<categoryId>/. */
    static Object categories(String host, String app, String lang) throws IOException {
        if (!ok(app) || !ok(lang) || !Files.isDirectory(DATA.resolve("colours/" + app))) return null;
        Map<String, Object> all = new LinkedHashMap<>();
        for (Path cat : sorted(DATA.resolve("colours/" + app))) {
            Map<String, Object> names = read(cat.resolve("names.properties"));
            if (names == null || names.get(lang) == null) return null;
            List<Object> words = new ArrayList<>();
            for (Path pic : sorted(cat)) {
                String f = pic.getFileName().toString();
                if (!f.endsWith(".png") || f.endsWith("_colored.png")) continue;
                String word = f.substring(0, f.length() - 4);
                String url = "https://" + host + "/files/colours/" + app + "/" + cat.getFileName() + "/" + word;
                words.add(obj("name", word, "imageUrl", url + ".png", "coloredUrl", url + "_colored.png"));
            }
            all.put(cat.getFileName().toString(), obj("name", names.get(lang), "words", words));
        }
        return all;
    }

    static Object premiumIds(String app) throws IOException {
        Map<String, Object> ids = ok(app) ? read(DATA.resolve("premium/" + app + ".properties")) : null;
        return ids == null ? null : Map.of("premiumIds", ids);
    }

    /** [{"url": URL-encoded URL of data/music/<appname>.wav}]; appname "<package>_focus" names the colour-page track. */
    static Object music(String host, String appname) {
        if (!ok(appname) || !Files.isRegularFile(DATA.resolve("music/" + appname + ".wav"))) return null;
        return List.of(Map.of("url", URLEncoder.encode("https://" + host + "/files/music/" + appname + ".wav", UTF_8)));
    }

    static Object languages(String appname) throws IOException {
        Map<String, Object> names = ok(appname) ? read(DATA.resolve("languages/" + appname + ".properties")) : null;
        if (names == null) return null;
        List<Object> list = new ArrayList<>();
        names.forEach((code, name) -> list.add(obj("code", code, "name", name)));
        return Map.of("languages", list);
    }

    static Object splash(String host, String app, String lang) throws IOException {
        Map<String, Object> s = ok(app) && ok(lang) ? read(DATA.resolve("splash/" + app + "/" + lang + ".properties")) : null;
        if (s == null) return null;
        s.put("image", "https://" + host + "/files/splash/" + app + "/" + s.get("image"));
        s.put("translate", Integer.valueOf((String) s.get("translate")));
        return Map.of("splashes", List.of(s));
    }

    /** Request values become file names only when they are plain names (no path separators, no ".."). */
    static boolean ok(String name) {
        return name != null && name.matches("\\w[\\w.-]*");
    }

    static List<Path> sorted(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /** key=value lines in file order (UTF-8); null when the file is missing. */
    static Map<String, Object> read(Path f) throws IOException {
        if (!Files.isRegularFile(f)) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(f)) {
            int i = line.indexOf('=');
            if (i > 0 && !line.startsWith("#")) m.put(line.substring(0, i), line.substring(i + 1));
        }
        return m;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
