/*
 * JUnit rule that gives each test a fresh stub API server on a loopback port and points HttpClient
 * at it. Before that, it clears static state that an earlier test in the same JVM can leave
 * behind. failWith switches the base URL to a server that answers every request with one status,
 * or to a closed port. idleUntil, loginAs and call are helpers that wait on the main looper, seed
 * a logged-in user and reach the stub server directly, bypassing the app.
 */
package com.torrazo.emojikingdom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.entity.UserInfo;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.UserManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * Test support: starts the replacement server (stubs/server) on a free loopback port for each
 * test and points the app's HttpClient at it.
 */
public class ServerRule extends ExternalResource {

    /**
     * Set in before, and used by tests through call and baseUrl.
     */
    public stubserver.ApiServer server;
    /**
     * Set only once failWith has run; after stops it only when it is set.
     */
    private HttpServer failing;

    @Override
    protected void before() throws Throwable {
        // ButterKnife re-enables clicks through a posted runnable; one dropped when an earlier
        // test ended would leave every bound click of this test ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Likewise a loading dialog left showing by an earlier test belongs to a window that is gone.
        Field dialog = LoadingDialogManager.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(LoadingDialogManager.getInstance(), null);
        // Port 0 lets the system pick a free port, so tests never clash on a fixed one. setBaseUrl
        // has to follow start because baseUrl carries that port.
        server = stubserver.ApiServer.start(0);
        HttpClient.setBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        // HttpClient's base URL is left pointing at the stopped server; the next test's before
        // sets it again.
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /**
     * From now on the app's requests get this HTTP status with no body, as a failing server
     * answers; with 0 their connections are refused, as when the network is down.
     */
    public void failWith(final int code) throws IOException {
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        failing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // A length of -1 sends headers with no body, so the app's request sees only the
                // status.
                ex.sendResponseHeaders(code, -1);
                ex.close();
            }
        });
        failing.start();
        // The URL is taken while the server is still bound, so its port is known. With code 0 the
        // server is then stopped, which leaves a port that refuses connections.
        HttpClient.setBaseUrl("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        if (code == 0) {
            failing.stop(0);
        }
    }

    /** Runs the main looper until the condition holds; fails after about ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Each round idles the looper and then sleeps 10 ms. That bounds the wait to about ten
        // seconds and lets work on other threads, such as HTTP calls, finish and post back.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Keeps a seeded account as the logged-in user, as the login screen leaves it. */
    public static void loginAs(String userName, String nickName) {
        UserInfo user = new UserInfo();
        user.setUserName(userName);
        user.setNickName(nickName);
        UserManager.saveUser(user);
        UserManager.setLoggedIn(true);
    }

    /** Calls an endpoint directly, as another device would; pairs are name, value, name, value. */
    public JSONObject call(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are read two at a time, and an odd trailing name is dropped. Only values are
        // URL-encoded; names are sent as given. For example, ("a", "x y") gives a=x+y.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // HttpURLConnection throws from getInputStream for an HTTP error status, so a failing call
        // ends in an exception rather than a JSON object.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(bytes.toString("UTF-8"));
    }
}
