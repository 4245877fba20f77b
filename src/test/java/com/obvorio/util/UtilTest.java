/*
 * Tests the static helpers in CryptoUtil, ImageUtil, NetworkUtil and Utils, each with a normal
 * case and the failing or empty inputs they answer with null, false or an empty list.
 */
package com.obvorio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void aesRoundTripAndWrongKeyOrIv() {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "level 7 cleared, score 1200".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = CryptoUtil.aesEncrypt(plain, key, iv);
        // The 27-byte plaintext is padded up to two 16-byte blocks, which gives 32.
        assertEquals(32, encrypted.length);
        assertArrayEquals(plain, CryptoUtil.aesDecrypt(encrypted, key, iv));
        // A key that differs in one letter gives null rather than an exception.
        assertNull(CryptoUtil.aesDecrypt(encrypted, "0123456789abcdeF".getBytes(StandardCharsets.UTF_8), iv));
        // An 8-byte IV is refused with null.
        assertNull(CryptoUtil.aesEncrypt(plain, key, new byte[8]));

        byte[] random = CryptoUtil.generateRandomIV(16);
        assertEquals(16, random.length);
        // Two calls give different bytes.
        assertFalse(Arrays.equals(random, CryptoUtil.generateRandomIV(16)));
    }

    @Test
    public void scaleImageAndMoveAlpha() {
        int[] src = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0x80FFFFFF};
        int[] dst = new int[16];
        assertTrue(ImageUtil.scaleImage(src, 2, 2, false, 4, 4, dst));
        assertEquals(0xFFFF0000, dst[0]);
        assertEquals(0xFF00FF00, dst[3]);
        assertEquals(0xFF0000FF, dst[12]);
        // Scaling 2 by 2 up to 4 by 4 keeps each source pixel in the matching corner: 0, 3, 12 and
        // 15.
        assertEquals(0x80FFFFFF, dst[15]);
        assertTrue(ImageUtil.scaleImage(src, 2, 2, 1, 1, new int[1]));
        // A 4-entry destination is too small for 16 pixels, so scaling reports false.
        assertFalse(ImageUtil.scaleImage(src, 2, 2, 4, 4, new int[4]));

        int[] pixels = {0x80FF0010, 0x01020304};
        ImageUtil.argb2rgba(pixels);
        // argb2rgba moves the alpha byte from the top to the bottom in place, so 0x80FF0010
        // becomes 0xFF001080; rgba2argb reverses this.
        assertArrayEquals(new int[] {0xFF001080, 0x02030401}, pixels);
        ImageUtil.rgba2argb(pixels);
        assertArrayEquals(new int[] {0x80FF0010, 0x01020304}, pixels);
    }

    @Test
    public void getDataFromURLReadsLinesAndNullWithoutAnswer() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "one\r\ntwo".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // CRLF-separated lines come back joined with "\n", with a newline after the last line
            // as well.
            assertEquals("one\ntwo\n", NetworkUtil.getDataFromURL(url, 2000, 2000));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the connection fails and the result is null.
        assertNull(NetworkUtil.getDataFromURL(url, 2000, 2000));
    }

    @Test
    public void splitStringTrimsAndDropsBlanks() {
        // Both "," and ";" split the text; pieces are trimmed and blank ones dropped, and null
        // input gives an empty list.
        assertEquals(Arrays.asList("a", "b c", "d"), Utils.splitString(" a, ,b c;;d ;", ",;"));
        assertTrue(Utils.splitString(null, ",").isEmpty());
    }
}
