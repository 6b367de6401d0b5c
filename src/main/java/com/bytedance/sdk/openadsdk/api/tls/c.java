/*
 * Fetches a URL over HTTPS and returns the response body as a string, or null. The single instance
 * is reached through c.a(), which defers to the nested holder. Each request builds an SSLContext
 * from the platform's default X509 trust manager and installs its socket factory as the
 * HttpsURLConnection default. It then sends a GET, or a POST when a non-empty body is given, with
 * hostname checks done by a.a. A 2xx body is read in full and decoded with the Content-Type
 * charset; other codes and any exception give null.
 */
package com.bytedance.sdk.openadsdk.api.tls;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class c {
    private c() {}
    /**
     * The instance is created when this holder class is initialized, which the JVM does once, on
     * the first call to c.a().
     */
    public static final class a {
        private static final c a = new c();

        public static c a() {
            return a;
        }
    }

    public static c a(){
        return a.a();
    }

    public String a(boolean post, String url, final byte[] body) {
        HttpsURLConnection connection = null;
        try {
            URL u = new URL(url);
            // This becomes the default for every HttpsURLConnection opened afterwards in the
            // process. It is set before openConnection so that this connection uses it too.
            HttpsURLConnection.setDefaultSSLSocketFactory(this.a(this.b()));
            connection = (HttpsURLConnection) u.openConnection();
            connection.setConnectTimeout(5000);
            connection.setHostnameVerifier(com.bytedance.sdk.openadsdk.api.tls.a.a);
            // A POST request with a null or empty body is sent as a GET.
            if(post && body != null && body.length != 0){
                connection.setDoOutput(true);
                // Sends body.length as Content-Length and streams the body instead of buffering it
                // whole.
                connection.setFixedLengthStreamingMode(body.length);
                //请求方式为post
                connection.setRequestMethod("POST");
                //写入发送请求带的数据
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                out.write(body);
                out.flush();
                out.close();
            }else{
                //请求方式为get
                connection.setRequestMethod("GET");
            }
            // Sends the request if it has not gone yet, then waits for the status code.
            final int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                final String mime = connection.getHeaderField("Content-Type");
                // "text/html; charset=gbk" gives "gbk"; a missing header or a missing charset
                // parameter gives "utf-8". An unknown charset name makes new String throw, which
                // ends in null below.
                final String charset = a(mime, "utf-8");
                byte[] resp = a(connection.getInputStream(), 1024);
                return new String(resp, charset);
            } else {
                return null;
            }
        } catch (Exception e) {
            // ssl handshake异常, 域名异常等会进入此处
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                try{
                    connection.disconnect();
                }catch (Exception ignore){}
            }
        }
    }

    /**
     * Reads to end of stream in chunks of buffsize bytes (at least 1), closes the stream and
     * returns every byte; a null stream gives null.
     */
    private static byte[] a(final InputStream in, int buffsize) throws IOException {
        if (in == null) {
            return null;
        }
        if (buffsize < 1) {
            buffsize = 1;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[buffsize];

        int len;
        while ((len = in.read(buff)) != -1) {
            bos.write(buff, 0, len);
        }
        bos.close();
        in.close();
        return bos.toByteArray();
    }

    private static String a(final String mime, final String dft) {
        if (mime == null) {
            return dft;
        }
        // Parameters after the first ";" are checked in order. The key must be exactly "charset",
        // so "Charset=..." or a value that itself contains "=" is ignored.
        final String[] tokens = mime.split(";", 0);
        for (int i = 1; i < tokens.length; ++i) {
            final String token = tokens[i].trim();
            final String kv[] = token.split("=", 0);
            if (kv.length == 2 && kv[0].equals("charset")) {
                return kv[1];
            }
        }
        return dft;
    }
    private SSLSocketFactory a(X509TrustManager manager) throws IOException {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{manager}, null);
            return sc.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException("No System TLS", e);
        }
    }
    private X509TrustManager b() throws IOException {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            trustManagerFactory.init((KeyStore)null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required. Anything else raises
            // IllegalStateException, which the request method's catch turns into null.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                return (X509TrustManager)trustManagers[0];
            } else {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
        } catch (GeneralSecurityException e) {
            throw new IOException("No System TLS", e);
        }
    }
}
