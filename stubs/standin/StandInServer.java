// Stand-in for the station, logo, status and tracking servers: a local JDK HttpServer on 127.0.0.1.
package standin;

import com.jalretor.app.util.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {
    public final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final ExecutorService pool;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/stations", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String xml = new String(Files.readAllBytes(Paths.get("stubs/standin/stations.xml")), "UTF-8");
                xml = xml.replace("HOST", "127.0.0.1:" + port());
                send(ex, 200, "text/xml; charset=UTF-8", xml);
            }
        });
        server.createContext("/stream/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
                ex.sendResponseHeaders(200, 0);
                OutputStream out = ex.getResponseBody();
                byte[] chunk = new byte[4096];
                try {
                    while (true) {
                        out.write(chunk);
                        out.flush();
                        Thread.sleep(50);
                    }
                } catch (IOException | InterruptedException e) {
                    // the client went away or the server stops
                } finally {
                    ex.close();
                }
            }
        });
        server.createContext("/status", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 200, "text/plain; charset=UTF-8", "true\n");
            }
        });
        server.createContext("/tracker", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String query = ex.getRequestURI().getRawQuery();
                int at = query == null ? -1 : query.indexOf("data=");
                if (at >= 0) {
                    tracked.add(URLDecoder.decode(query.substring(at + 5), "UTF-8"));
                }
                send(ex, 200, "text/plain; charset=UTF-8", "OK");
            }
        });
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                send(ex, 200, "text/plain; charset=UTF-8", ex.getRequestMethod() + "\n" + body.toString("UTF-8"));
            }
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 404, "text/plain; charset=UTF-8", "Not Found");
            }
        });
    }

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.server.start();
        return s;
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void pointConstants() {
        Constants.RADIO_LIST_SERVICE = base() + "/stations";
        Constants.RADIO_IMAGE_SERVICE = base() + "/logos/";
        Constants.RADIO_INTERSTITIAL_STATUS = base() + "/status";
        Constants.RADIO_TRACKING_SERVICE = base() + "/tracker?key=TRACKING_KEY&data=";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private int port() {
        return server.getAddress().getPort();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
