// Stand-in for VideoCache (com.danikula.videocache, not served): a local HTTP proxy on the loopback address that streams a URL to the player and keeps a copy in a cache directory; cached URLs are played from the file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File mCacheDir;
    private final long mMaxCacheSize;
    private final FileNameGenerator mNameGenerator;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private ServerSocket mServerSocket;

    private HttpProxyCacheServer(Builder builder) {
        mCacheDir = new File(builder.mContext.getCacheDir(), "video-cache");
        mMaxCacheSize = builder.mMaxCacheSize;
        mNameGenerator = builder.mNameGenerator;
    }

    /** The cached file's URI when the URL is fully cached, else the proxy's URL for it (the URL itself if the proxy can't start). */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        try {
            return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port() + "/" + Uri.encode(url);
        } catch (IOException e) {
            Logger.debug("proxy not started: " + e);
            return url;
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    private File cacheFile(String url) {
        // Without a generator, the cache name here is the bare MD5 hex of the URL. The library's
        // default generator adds the URL's file extension to that hash when there is one.
        String name = mNameGenerator != null ? mNameGenerator.generate(url) : md5(url);
        return new File(mCacheDir, name);
    }

    private synchronized int port() throws IOException {
        // In this stub, the server socket and accept thread start lazily on the first uncached
        // lookup. The library opens its socket and starts waiting for connections when the server
        // is constructed.
        if (mServerSocket == null) {
            mServerSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(this::acceptLoop, "ProxyCache");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return mServerSocket.getLocalPort();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket socket = mServerSocket.accept();
                mExecutor.execute(() -> serve(socket));
            }
        } catch (IOException e) {
            Logger.debug("proxy stopped: " + e);
        }
    }

    /** One request: GET /<encoded url>, with an optional "Range: bytes=N-". */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            long rangeStart = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String from = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
                    if (!from.isEmpty()) rangeStart = Long.parseLong(from);
                }
            }
            if (request.length < 2 || request[1].length() < 2) return;
            String url = Uri.decode(request[1].substring(1));
            File file = cacheFile(url);
            if (file.exists()) serveFile(file, url, rangeStart, s.getOutputStream());
            else serveUpstream(url, file, rangeStart, s.getOutputStream());
        } catch (IOException | RuntimeException e) {
            Logger.debug("proxy request failed: " + e);
        }
    }

    private void serveFile(File file, String url, long start, OutputStream out) throws IOException {
        long length = file.length();
        StringBuilder head = new StringBuilder(start > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        if (start > 0) head.append("Content-Range: bytes ").append(start).append('-').append(length - 1).append('/').append(length).append("\r\n");
        head.append("Content-Length: ").append(length - start).append("\r\n");
        writeHead(out, head, contentType(url));
        try (RandomAccessFile data = new RandomAccessFile(file, "r")) {
            data.seek(start);
            byte[] buffer = new byte[8192];
            for (int n; (n = data.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        out.flush();
    }

    /** Streams the URL to the player; a whole (non-range) response is also written to the cache. */
    private void serveUpstream(String url, File file, long start, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (start > 0) connection.setRequestProperty("Range", "bytes=" + start + "-");
        int code = connection.getResponseCode();
        long length = connection.getContentLengthLong();
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + connection.getResponseMessage() + "\r\n");
        String contentRange = connection.getHeaderField("Content-Range");
        if (contentRange != null) head.append("Content-Range: ").append(contentRange).append("\r\n");
        if (length >= 0) head.append("Content-Length: ").append(length).append("\r\n");
        String type = connection.getContentType();
        writeHead(out, head, type != null ? type : contentType(url));
        if (code >= 400) return;
        // Only a complete 200 response is kept here, and a cut-short download is deleted. The
        // library keeps partial downloads in its cache and fills in the missing ranges on later
        // requests.
        boolean caching = code == HttpURLConnection.HTTP_OK;
        File temp = null;
        RandomAccessFile copy = null;
        if (caching) {
            mCacheDir.mkdirs();
            temp = File.createTempFile(file.getName(), ".download", mCacheDir);
            copy = new RandomAccessFile(temp, "rw");
        }
        long written = 0;
        try (InputStream upstream = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = upstream.read(buffer)) != -1; written += n) {
                if (copy != null) copy.write(buffer, 0, n);
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            if (copy != null) copy.close();
            if (temp != null) {
                if ((length < 0 || written == length) && temp.renameTo(file)) trim();
                else temp.delete();
            }
            connection.disconnect();
        }
    }

    private static void writeHead(OutputStream out, StringBuilder head, String contentType) throws IOException {
        head.append("Content-Type: ").append(contentType).append("\r\n")
                .append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String contentType(String url) {
        String type = URLConnection.guessContentTypeFromName(Uri.parse(url).getLastPathSegment());
        return type != null ? type : "video/mp4";
    }

    /** Drops the least recently used files until the cache fits its size. */
    private synchronized void trim() {
        File[] files = mCacheDir.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > mMaxCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private static String md5(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context mContext;
        private long mMaxCacheSize = 512 * 1024 * 1024;
        private FileNameGenerator mNameGenerator;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        /** In bytes. */
        public Builder maxCacheSize(long maxSize) {
            mMaxCacheSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            mNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
