// Stand-in for the app-status server behind ContentValue.app_time_url: it always refuses (code 1).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Answers every request, on any path, with {"data":{"code":1,"msg":...}}. */
public class AppStatusServer {
    private static final byte[] REPLY = "{\"data\":{\"code\":1,\"msg\":\"该应用已停止服务\"}}"
            .getBytes(StandardCharsets.UTF_8);

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    InputStream in = exchange.getRequestBody();
                    byte[] buffer = new byte[4096];
                    while (in.read(buffer) != -1) {
                        // drain the form body
                    }
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, REPLY.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(REPLY);
                    out.close();
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port);
        System.out.println("App status server: http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
