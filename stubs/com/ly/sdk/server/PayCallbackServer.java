// Stand-in for the aggregator's server (billing, not rebuilt): answers the simulated pay callback
// "unpaid" unless the caller (a test) sets it paid. Runs on this machine at LY_SERVER_URL.
package com.ly.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

public class PayCallbackServer {
    private final HttpServer server;
    private volatile boolean paid;
    private volatile String lastQuery;

    /** Listens on the host and port of baseUrl (e.g. http://127.0.0.1:39517). */
    public PayCallbackServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/pay/simulate/payCallback", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getRawQuery();
                byte[] body = (paid ? "success" : "unpaid").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getLastQuery() {
        return lastQuery;
    }

    public void stop() {
        server.stop(0);
    }
}
