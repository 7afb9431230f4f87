// Stand-in for the museum content update server (database_update_baseurl): answers the app's
// update check and serves the content package as a zip built from a package folder.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GET {base}check?timestamp=T gives {"updated","lastUpdate","url","checkUpdateUrl"}; GET {base}package.zip
 * gives the folder zipped with entries at the root. A file "X.sql" is packed as the SQLite database "X"
 * built from that SQL; other files are packed as they are. Package time = newest file mtime, in seconds.
 */
public class UpdateServer {
    /**
     * A JDK HttpServer on the loopback address sends every request under /appId/ to handle, which
     * strips that prefix. The check reply sets updated only when the newest file time in seconds
     * exceeds the timestamp parameter, which stays 0 when missing or malformed. The zip is rebuilt
     * in memory on each request, walking the folder in sorted name order and skipping dot files.
     * Requests run on a daemon cached pool, and stop shuts down both server and pool.
     */
    public static final String CHECK = "check";
    public static final String ZIP = "package.zip";

    private final File folder;
    private final String appId;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "update-server");
        t.setDaemon(true);
        return t;
    });

    /** Starts serving folder on localhost:port (0 = any free port) under /appId/. */
    public UpdateServer(File folder, int port, String appId) throws IOException {
        this.folder = folder;
        this.appId = appId;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/" + appId + "/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** Value for the app string database_update_baseurl; ends with "/". */
    public String getBaseUrl() { return "http://localhost:" + getPort() + "/" + appId + "/"; }

    public String getCheckUrl() { return getBaseUrl() + CHECK; }

    public String getPackageUrl() { return getBaseUrl() + ZIP; }

    /** Newest modification time of the package files, in seconds (what the app keeps as lastUpdate). */
    public long getPackageTime() { return newest(folder) / 1000; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        System.out.println("update server: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            String path = ex.getRequestURI().getPath().substring(appId.length() + 2);
            if (path.equals(CHECK)) {
                long since = 0;
                String q = ex.getRequestURI().getRawQuery();
                if (q != null) for (String p : q.split("&"))
                    if (p.startsWith("timestamp=")) try { since = Long.parseLong(p.substring(10)); } catch (NumberFormatException e) { }
                long time = getPackageTime();
                String json = "{\"updated\":" + (time > since) + ",\"lastUpdate\":" + time + ",\"url\":\"" + getPackageUrl()
                        + "\",\"checkUpdateUrl\":\"" + getCheckUrl() + "\"}";
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(ZIP)) {
                send(ex, 200, "application/zip", zip());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private void add(ZipOutputStream zip, File dir, String prefix) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                add(zip, f, prefix + f.getName() + "/");
            } else if (f.getName().endsWith(".sql")) {
                zip.putNextEntry(new ZipEntry(prefix + f.getName().substring(0, f.getName().length() - 4)));
                zip.write(buildDb(f));
                zip.closeEntry();
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** Runs the SQL script into a fresh temp SQLite file and returns its bytes. */
    private static byte[] buildDb(File sql) throws Exception {
        File db = File.createTempFile("package", ".db");
        try {
            db.delete();
            // The driver is used directly, not through DriverManager, so any class loader works.
            try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db.getAbsolutePath(), new Properties());
                 Statement s = c.createStatement()) {
                s.executeUpdate(new String(Files.readAllBytes(sql.toPath()), StandardCharsets.UTF_8));
            }
            return Files.readAllBytes(db.toPath());
        } finally {
            db.delete();
        }
    }

    private static long newest(File f) {
        long t = f.isFile() ? f.lastModified() : 0;
        File[] files = f.listFiles();
        if (files != null) for (File c : files) if (!c.getName().startsWith(".")) t = Math.max(t, newest(c));
        return t;
    }

    /** Usage: UpdateServer [folder [port [appId]]] (defaults: stubs/sample 8089 greek_coins). */
    public static void main(String[] args) throws IOException {
        UpdateServer s = new UpdateServer(new File(args.length > 0 ? args[0] : "stubs/sample"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8089, args.length > 2 ? args[2] : "greek_coins");
        System.out.println("database_update_baseurl = " + s.getBaseUrl());
        System.out.println("check: " + s.getCheckUrl() + "?timestamp=0");
    }
}
