// Stand-in for the virus-report web service that common.core.VirusScanApi queries (not served):
// a small HTTP server on 127.0.0.1 that answers GET /file/report?resource=<md5> from its own data
// file, in the service's JSON form. An unknown hash gets response_code 0.
package virusreport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data file: one line per known hash, "md5 TAB answer [TAB later answer ...]", each answer a JSON
 * object; '#' starts a comment line. The n-th query for a hash gets its n-th answer, the last one
 * repeating.
 *
 * Run: java -cp target/classes virusreport.VirusReportServer [port] [data file]
 * (defaults 8090 and stubs/virusreport/virus-reports.tsv), then point the app at it with
 * -Dvirus.api.base=http://127.0.0.1:8090/
 */
public class VirusReportServer {

    public static final String DEFAULT_DATA = "stubs/virusreport/virus-reports.tsv";

    private final HttpServer server;
    private final Map<String, List<String>> answers = new HashMap<>();
    private final Map<String, Integer> queries = new HashMap<>();

    private VirusReportServer(int port, File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\t");
            if (fields.length < 2 || fields[0].startsWith("#")) {
                continue;
            }
            List<String> list = new ArrayList<>();
            for (int i = 1; i < fields.length; i++) {
                list.add(fields[i]);
            }
            answers.put(fields[0].toLowerCase(), list);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/file/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(resource(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** Starts a server; port 0 picks a free one. */
    public static VirusReportServer start(int port, File dataFile) throws IOException {
        return new VirusReportServer(port, dataFile);
    }

    /** The value for the app's "virus.api.base" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String md5) {
        List<String> list = answers.get(md5.toLowerCase());
        if (list == null) {
            return "{\"response_code\": 0, \"resource\": \"" + md5.replace("\"", "") + "\","
                    + " \"verbose_msg\": \"The requested resource is not among the finished, queued or pending scans\"}";
        }
        int n = queries.containsKey(md5) ? queries.get(md5) : 0;
        queries.put(md5, n + 1);
        return list.get(Math.min(n, list.size() - 1));
    }

    private static String resource(String query) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("resource=")) {
                    return URLDecoder.decode(pair.substring("resource=".length()), "UTF-8");
                }
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        VirusReportServer server = start(port, data);
        System.out.println("Virus-report stand-in at " + server.baseUrl() + " (data: " + data + ")");
    }
}
