/*
 * Runs the track server over a temporary document folder that holds a copy of the asset as
 * us02.npk, and checks it over real HTTP connections. One test goes through ServerController for a
 * whole response and a ranged one; another builds an HttpServer directly on a free port to check
 * 404s; a third holds a port to see the controller move on. The controller is a singleton, so each
 * test stops it afterwards.
 */
package com.fendavio.bodlebookmp3r1.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpServerTest {
    private Path docBase;
    private byte[] track;

    @Before
    public void packageInDocBase() throws Exception {
        docBase = Files.createTempDirectory("docbase");
        Files.copy(Paths.get("src/main/assets/us02.wav"), docBase.resolve("us02.npk"));
        // The expected body is read straight from the asset's archive entry, so the server is
        // compared against the zip data itself.
        try (ZipFile zip = new ZipFile("src/main/assets/us02.wav")) {
            track = zip.getInputStream(zip.getEntry("track02.mp3")).readAllBytes();
        }
    }

    /**
     * Stopping the singleton's server releases its port, so the next test's start is not affected
     * by it.
     */
    @After
    public void stop() {
        ServerController.getInstance().stop();
    }

    /**
     * Nothing is sent until the response code or body is read; the Range header is added only when
     * one is given.
     */
    private static HttpURLConnection get(String url, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    @Test
    public void servesAPackageEntryWholeAndFromARange() throws Exception {
        // The latch counts down in the ready callback, and the test waits at most 5 s for it
        // before requesting anything.
        CountDownLatch ready = new CountDownLatch(1);
        ServerController.getInstance().start(18080, docBase.toString(), (HttpServer.OnReadyListener) ready::countDown);
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        String url = ServerController.getInstance().buildUrl("us02.npk", "track02.mp3");

        HttpURLConnection whole = get(url, null);
        assertEquals(200, whole.getResponseCode());
        assertEquals("audio/mpeg", whole.getContentType());
        assertEquals(track.length, whole.getContentLengthLong());
        try (InputStream in = whole.getInputStream()) {
            assertArrayEquals(track, in.readAllBytes());
        }

        // An open-ended range from byte 1000 should get 206; for a 5000-byte track that is "bytes
        // 1000-4999/5000" and the last 4000 bytes.
        HttpURLConnection rest = get(url, "bytes=1000-");
        assertEquals(206, rest.getResponseCode());
        assertEquals("bytes 1000-" + (track.length - 1) + "/" + track.length, rest.getHeaderField("Content-Range"));
        try (InputStream in = rest.getInputStream()) {
            assertArrayEquals(Arrays.copyOfRange(track, 1000, track.length), in.readAllBytes());
        }
    }

    @Test
    public void missingPackageOrEntryIsNotFound() throws Exception {
        // Port 0 lets the system choose a free port, which getPort then reports; no ready listener
        // is given.
        HttpServer server = new HttpServer(0, new File(docBase.toString()), null);
        try {
            String base = "http://localhost:" + server.getPort() + "/";
            // The first request names an entry absent from an existing package, the second a
            // package absent from the folder; both must be 404.
            assertEquals(404, get(base + "us02.npk@track09.mp3", null).getResponseCode());
            assertEquals(404, get(base + "us03.npk@track01.mp3", null).getResponseCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTakenPortMovesTheServerToTheNext() throws Exception {
        // The socket holds a loopback port for the whole block, so start cannot bind it and must
        // land on the next port.
        try (ServerSocket taken = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            ServerController.getInstance().start(taken.getLocalPort(), docBase.toString(), null);
            assertEquals(taken.getLocalPort() + 1, ServerController.getInstance().getServer().getPort());
        }
    }
}
