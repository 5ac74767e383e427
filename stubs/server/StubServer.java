package server;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

/**
 * Stand-in for the SDK's server (not to be had here) at KENG_SERVER: time, online (dir/online.json),
 * exchange?code=X (dir/exchange.properties; each code good once a run).
 */
public class StubServer {
	public static HttpServer start(int port, File dir) throws IOException {
		Set<String> used = new HashSet<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = "{\"time\":" + System.currentTimeMillis() + "}";
			if (path.equals("/online")) {
				body = new String(Files.readAllBytes(new File(dir, "online.json").toPath()), "UTF-8");
			} else if (path.equals("/exchange")) {
				String code = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^code=", "");
				Properties codes = new Properties();
				codes.load(new FileReader(new File(dir, "exchange.properties"), StandardCharsets.UTF_8));
				body = codes.getProperty(code) == null ? "{\"code\":1,\"msg\":\"兑换码不存在\"}"
						: !used.add(code) ? "{\"code\":2,\"msg\":\"兑换码已使用\"}"
						: "{\"code\":0,\"data\":" + codes.getProperty(code) + "}";
			}
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8848;
		start(port, new File(args.length > 1 ? args[1] : "stubs/server"));
	}
}
