// Part of the backend stand-in (BackendServer): the files behind the download links it hands out.
// page/apk is the app's own newer build (the version-update link), page/apk/<package> the app of a task.
// Each file is an APK-shaped zip made from its name at run time (a text manifest naming the package and a
// 3 MB body of seeded random bytes: the app deletes an APK under 2 MB as broken), sent in chunks over about
// 8 s, as long as a phone's network takes for the tens of MB a task names as its app's size, so that the client
// sees its progress (the CPA task page starts its download as it opens and shows it only once the user has
// tapped 开始任务, which a user does while a download of that size still runs). The packages named in the setting
// fksj.backend.withdrawnApks (-D, comma-separated) are off the server: their files answer HTTP 404.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DownloadRoutes implements HttpHandler {
    private static final String APP_PACKAGE = "com.xz.fksj";
    private static final int BODY_BYTES = 3 * 1024 * 1024;
    private static final int CHUNK = 32 * 1024;
    private static final long PAUSE_MS = 80;
    static final String WITHDRAWN_PROPERTY = "fksj.backend.withdrawnApks";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/+page/apk/*", "");
        String pkg = name.isEmpty() ? APP_PACKAGE : name;
        if (Arrays.asList(System.getProperty(WITHDRAWN_PROPERTY, "").split(",")).contains(pkg)) {
            byte[] msg = ("no file for " + pkg).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(404, msg.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(msg);
            }
            return;
        }
        byte[] apk = files.computeIfAbsent(pkg, DownloadRoutes::build);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream os = exchange.getResponseBody()) {
            for (int off = 0; off < apk.length; off += CHUNK) {
                os.write(apk, off, Math.min(CHUNK, apk.length - off));
                os.flush();
                Thread.sleep(PAUSE_MS);
            }
        } catch (IOException | InterruptedException clientGone) {
            // the client stopped reading (a probe that only wanted the headers)
        }
    }

    private static byte[] build(String pkg) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nPackage: " + pkg + "\n").getBytes(StandardCharsets.UTF_8));
            byte[] body = new byte[BODY_BYTES];
            new Random(pkg.hashCode()).nextBytes(body);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
