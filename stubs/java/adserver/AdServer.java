/*
 * Stand-in for the SDK's ad server, an ad service that is not rebuilt here: it answers every path,
 * GET or POST, with the file of that name from its folder, the query ignored.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServer implements HttpHandler
{
    private final File folder;
    private final HttpServer server;

    public AdServer(File folder, int port) throws IOException
    {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".php") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Arguments: the folder (target/adserver by default) and the port (8765 by default). */
    public static void main(String[] args) throws IOException
    {
        File folder = new File(args.length > 0 ? args[0] : "target/adserver");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        new AdServer(folder, port).start();
        System.out.println("Ad server stand-in on http://localhost:" + port + "/ serving " + folder);
    }
}
