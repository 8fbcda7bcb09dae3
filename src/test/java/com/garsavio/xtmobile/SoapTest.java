/*
 * Robolectric tests of the Soap helper, which posts a named request with parameters to a base
 * address and reports through a text response handler. The handler writes every outcome into one
 * shared buffer. Each test waits until the buffer is not empty and then reads which callback ran.
 * One test posts to the local service and expects a 200 with benefit types; the other posts to a
 * server that delays its answer, then cancels by tag.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import cz.msebera.android.httpclient.Header;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoapTest extends StandInTestSupport {
    /**
     * Filled by whichever handler callback runs; an empty buffer means no outcome yet.
     */
    private final StringBuilder outcome = new StringBuilder();

    private final TextHttpResponseHandler handler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String body) {
            outcome.append(statusCode).append(' ').append(body);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            outcome.append("failure ").append(statusCode);
        }

        @Override
        public void onCancel() {
            outcome.append("cancelled");
        }
    };

    @Test
    public void requestFillsTheTemplateAndPostsToTheServicePath() {
        Map<String, String> params = new HashMap<>();
        params.put("web_services_key", SERVICE_KEY);
        params.put("userID", "101");
        // The trailing slash is stripped so the helper is tried with a bare base address.
        Soap.request(app, endpoint().replaceAll("/$", ""), "getbenefittypes", params, handler);
        waitFor(() -> outcome.length() > 0);
        assertTrue(outcome.toString(), outcome.toString().startsWith("200 "));
        // The body must hold a benefit type entry with PayTypeID 7 and description Vacation.
        assertTrue(outcome.toString().contains("<PayTypeID>7</PayTypeID><Description>Vacation</Description>"));
    }

    @Test
    public void cancelStopsARequestOfItsTag() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back below.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // The three-second delay keeps the request open long enough for the cancel to find
                // it.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        slow.start();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("web_services_key", SERVICE_KEY);
            params.put("userID", "101");
            // The tag set on the handler is what the cancel call below matches.
            handler.setTag("benefits");
            Soap.request(app, "http://127.0.0.1:" + slow.getAddress().getPort() + "/", "getbenefittypes", params, handler);
            Soap.cancel("benefits");
            waitFor(() -> outcome.length() > 0);
            assertEquals("cancelled", outcome.toString());
        } finally {
            // Stopping with 0 closes the server at once, also when an assertion has failed.
            slow.stop(0);
        }
    }
}
