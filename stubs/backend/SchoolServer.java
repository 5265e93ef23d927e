// Stands in for the school's server (PHP endpoints) that the app calls at website_url, which can't be had here.
// Run it from the project root: java stubs/backend/SchoolServer.java [port]  (default 8765, binds 127.0.0.1 only)
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolServer {
    public static final Map<String, String> otps = new ConcurrentHashMap<>();
    static final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    // driver: [1]id [2]school [3]phone [4]name [5]vehicle [6]serial [7]photo [8]device_id [9]fcm_token
    static final List<String[]> drivers = new ArrayList<>(), students = new ArrayList<>();
    public static String[] app; // the app line: [1]status [2]message [3]latest version code [4]update link
    static final Path UP = Path.of(System.getProperty("java.io.tmpdir"), "school-server-uploads");

    public static HttpServer start(int port) throws IOException {
        otps.clear(); tokens.clear(); drivers.clear(); students.clear();
        for (String l : Files.readAllLines(Path.of("stubs/backend/data.txt"))) {
            String[] f = l.split("\\|", -1);
            if (f[0].equals("app")) app = f;
            else if (f[0].equals("driver")) drivers.add(Arrays.copyOf(f, 10));
            else if (f[0].equals("student")) students.add(f);
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", SchoolServer::handle);
        s.setExecutor(r -> { Thread t = new Thread(r); t.setDaemon(true); t.start(); });
        s.start();
        return s;
    }

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8765;
        start(port);
        System.out.println("Listening on http://127.0.0.1:" + port);
    }

    public static String fcmTokenOf(String driverId) {
        String[] d = find(1, driverId);
        return d == null ? null : d[9];
    }

    static String[] find(int i, String v) {
        for (String[] d : drivers) if (v != null && v.equals(d[i])) return d;
        return null;
    }

    static void handle(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath(), n = p.substring(p.lastIndexOf('/') + 1);
        Path f = UP.resolve(n);
        if (!Files.isRegularFile(f)) f = Path.of("stubs/backend/uploads/drivers", n);
        if (p.equals("/uploads/drivers/" + n) && !n.contains("..") && Files.isRegularFile(f)) {
            send(x, 200, n.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f));
            return;
        }
        Map<String, String> q = new HashMap<>();
        for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] e = kv.split("=", 2);
            if (e.length == 2) q.put(URLDecoder.decode(e[0], UTF_8), URLDecoder.decode(e[1], UTF_8));
        }
        String r = reply(p, q);
        send(x, r == null ? 404 : 200, "application/json", (r == null ? no("Not found") : r).getBytes(UTF_8));
    }

    static String reply(String p, Map<String, String> q) throws IOException {
        String[] d = tokens.get(q.getOrDefault("token", "")), v;
        String ph = q.get("phone");
        if (d == null && p.matches(".*/(get-students|update-driver-.*)\\.php")) return no("Invalid token");
        switch (p) {
        case "/api/driver/auth/send-otp.php":
            String otp = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
            if (find(3, ph) == null) return no("No driver is registered with this phone number");
            otps.put(ph, otp);
            System.out.println("OTP for " + ph + ": " + otp);
            return res(true, "OTP sent");
        case "/api/driver/auth/verify-otp.php":
            String dev = q.get("device_id"), t = UUID.randomUUID().toString();
            if (ph == null || !otps.remove(ph, q.get("otp"))) return no("Invalid OTP");
            while ((v = find(8, dev)) != null) v[8] = null; // one driver per device
            v = find(3, ph);
            v[8] = dev;
            tokens.put(t, v);
            return res(true, "Login successful", ",\"token\":", s(t), ",\"driver_id\":", s(v[1]), ",\"school_id\":", s(v[2]));
        case "/api/driver/get/student/get-students.php":
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (String[] st : students)
                if (st[2].equals(d[1])) j.add(obj("id", st[1], "name", st[3], "class", st[4], "section", st[5], "address", st[6]));
            return res(true, "OK", ",\"driver\":", obj("name", d[4], "phone", d[3], "vehicle_number", d[5],
                    "serial_number", d[6], "driver_image", d[7]), ",\"students\":", j.toString());
        case "/api/driver/put/notice/update-fcm-token.php":
            v = find(8, q.get("device_id"));
            if (v == null) return no("Unknown device");
            v[9] = q.get("fcm_token");
            System.out.println("FCM token for driver " + v[1] + ": " + v[9]);
            return res(true, "FCM token updated");
        case "/api/app/get-app-info.php":
            return res(true, app[2], ",\"app_status\":", s(app[1]), ",\"latest_version_code\":", app[3], ",\"update_link\":", s(app[4]));
        case "/api/driver/put/profile/update-driver-info.php":
            String n = q.get("name");
            if (n == null || n.isBlank()) return no("Name is required");
            d[4] = n;
            d[5] = q.getOrDefault("vehicle_number", "");
            return res(true, "Driver info updated");
        case "/api/driver/put/profile/update-driver-image.php":
            byte[] img;
            try {
                img = Base64.getDecoder().decode(q.getOrDefault("image", "").replaceAll("[\r\n]", ""));
            } catch (IllegalArgumentException e) { img = new byte[0]; }
            if (img.length == 0) return no("Invalid image");
            String f = d[1] + "_" + System.currentTimeMillis() + ".jpg";
            Files.write(Files.createDirectories(UP).resolve(f), img);
            d[7] = f;
            return res(true, "Photo updated");
        case "/api/app/report-error.php":
            System.out.println("Error report from " + q.get("device_model") + " (app " + q.get("app_version") + "): " + q.get("message"));
            return res(true, "Reported");
        }
        return null;
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    static String no(String msg) { return res(false, msg); }

    static String res(boolean ok, String msg, String... extra) {
        return "{\"status\":" + ok + ",\"message\":" + s(msg) + String.join("", extra) + "}";
    }

    static String obj(String... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) j.add(s(kv[i]) + ":" + s(kv[i + 1]));
        return j.toString();
    }

    static String s(String v) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : v.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 32 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}
