// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache is not served): a local
// pass-through proxy that adds the injected headers and forwards Range, but keeps no disk cache.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.headers.HeaderInjector;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves http://127.0.0.1:PORT/ENCODED_URL by fetching the remote url with the injected headers.
 * When the local socket cannot be opened, getProxyUrl hands back the original url, as the real
 * server does when its proxy is not alive.
 */
public class HttpProxyCacheServer {

    private static final String[] PASSED_RESPONSE_HEADERS = {"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"};

    private final HeaderInjector headerInjector;
    private final ServerSocket serverSocket;
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "VideoProxy");
        thread.setDaemon(true);
        return thread;
    });

    private HttpProxyCacheServer(HeaderInjector headerInjector) {
        this.headerInjector = headerInjector;
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            socket = null;
        }
        this.serverSocket = socket;
        if (socket != null) {
            workers.execute(this::acceptLoop);
        }
    }

    public String getProxyUrl(String url) {
        if (serverSocket == null) {
            return url;
        }
        try {
            // Unlike the library, there is no ping to check that the proxy is alive, and a cached
            // file's uri is never returned because nothing is cached; only a socket that failed to
            // open gives back the original url.
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        HttpURLConnection connection = null;
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            String range = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = line.substring(colon + 1).trim();
                }
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                return;
            }
            boolean head = "HEAD".equals(parts[0]);
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(head ? "HEAD" : "GET");
            if (headerInjector != null) {
                Map<String, String> extra = headerInjector.addHeaders(url);
                if (extra != null) {
                    for (Map.Entry<String, String> header : extra.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (range != null) {
                connection.setRequestProperty("Range", range);
            }
            int code = connection.getResponseCode();
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            StringBuilder response = new StringBuilder();
            String message = connection.getResponseMessage();
            response.append(String.format(Locale.US, "HTTP/1.1 %d %s\r\n", code, message == null ? "" : message));
            for (String name : PASSED_RESPONSE_HEADERS) {
                String value = connection.getHeaderField(name);
                if (value != null) {
                    response.append(name).append(": ").append(value).append("\r\n");
                }
            }
            response.append("Connection: close\r\n\r\n");
            out.write(response.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!head) {
                InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (body != null) {
                    try (InputStream remote = body) {
                        byte[] buffer = new byte[16 * 1024];
                        int read;
                        while ((read = remote.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the player closed the connection or the remote failed; the player sees a cut stream
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    public static final class Builder {
        private HeaderInjector headerInjector;

        /**
         * The context is ignored here, while the library's Builder uses it to choose the disk
         * cache directory.
         */
        public Builder(Context context) {
        }

        public Builder headerInjector(HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(headerInjector);
        }
    }
}
