// Stand-in for the app's backend: the ad config, the encrypted server list, the .ovpn files and the
// flag images, on 127.0.0.1 only. Run from the project root: java stubs/backend/Backend.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    static Path dir = Files.exists(Path.of("stubs/backend")) ? Path.of("stubs/backend") : Path.of(".");
    static Properties props = new Properties();
    static String base;

    public static void main(String[] args) throws Exception {
        try (Reader r = Files.newBufferedReader(dir.resolve("backend.properties"))) {
            props.load(r);
        }
        int port = Integer.parseInt(args.length > 0 ? args[0] : props.getProperty("port", "8080"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/firebase/api/get.php", Backend::ads);
        server.createContext("/vpnservers/v2/", Backend::servers);
        server.createContext("/flags/", Backend::file);
        server.createContext("/ovpn/", Backend::file);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("backend listening on " + base);
        System.out.flush();
    }

    static void ads(HttpExchange ex) throws java.io.IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"package_name\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        String config = m.find() ? object(Files.readString(dir.resolve("data/ads.json")), m.group(1)) : null;
        if (config == null) {
            send(ex, 404, "text/plain", "not found".getBytes());
        } else {
            send(ex, 200, "application/json", ("{\"response\":\"" + encrypt(config, props.getProperty("adsKey")) + "\"}").getBytes());
        }
    }

    static void servers(HttpExchange ex) throws java.io.IOException {
        String list = Files.readString(dir.resolve("data/servers.json"))
                .replaceAll("(\"(?:Image|Ovpn)\"\\s*:\\s*\")", "$1" + base + "/");
        send(ex, 200, "application/json", ("\"" + encrypt(list, props.getProperty("listPassword", "")) + "\"").getBytes());
    }

    static void file(HttpExchange ex) throws java.io.IOException {
        Path p = Path.of(ex.getRequestURI().getPath());
        Path f = dir.resolve("data").resolve(p.getName(0).toString()).resolve(p.getFileName().toString());
        if (p.getNameCount() == 2 && Files.isRegularFile(f)) {
            send(ex, 200, f.toString().endsWith(".png") ? "image/png" : "text/plain", Files.readAllBytes(f));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes());
        }
    }

    // The value of "key" in the JSON text when it is an object, else null.
    static String object(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\\{").matcher(json);
        if (!m.find()) return null;
        int depth = 0;
        boolean str = false;
        for (int i = m.end() - 1; i < json.length(); i++) {
            char c = json.charAt(i);
            if (str) {
                if (c == '\\') i++;
                else if (c == '"') str = false;
            } else if (c == '"') str = true;
            else if (c == '{' || c == '[') depth++;
            else if ((c == '}' || c == ']') && --depth == 0) return json.substring(m.end() - 1, i + 1);
        }
        return null;
    }

    // Base64(salt 16 || nonce 12 || AES-GCM ciphertext+tag), key = PBKDF2WithHmacSHA256(password, salt, 32768, 128).
    static String encrypt(String text, String password) {
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[16], nonce = new byte[12];
            random.nextBytes(salt);
            random.nextBytes(nonce);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 32768, 128)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            byte[] ct = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(28 + ct.length).put(salt).put(nonce).put(ct).array());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
