package com.example.r01lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

    @Test
    public void printFormatBreaksLinesByWidthLastLineFirst() {
        assertEquals("中\nabc\n", Tool.getPrintFormat("abc中", 2));
        String line = "中".repeat(16);
        assertEquals("文\n" + line + "\n", Tool.getPrintFormat(line + "文"));
        assertEquals("", Tool.getPrintFormat(null));
        assertEquals("", Tool.getPrintFormat(""));
    }

    @Test
    public void textRules() {
        assertEquals("-", Tool.remove0x0F("a\u000Fb"));
        assertEquals("ab", Tool.remove0x0F("ab"));
        assertEquals("", Tool.remove0x0F(null));
        assertTrue(Tool.isNumeric(""));
        assertTrue(Tool.isNumeric("7"));
        assertFalse(Tool.isNumeric("12"));
        assertTrue(Tool.isDate("2026-12-15 08:30:00"));
        assertFalse(Tool.isDate("2026-12-15"));
        assertFalse(Tool.isDate(null));
        assertTrue(Tool.IsGovernmentUser("某市农业局"));
        assertTrue(Tool.IsGovernmentUser("质量检测中心"));
        assertFalse(Tool.IsGovernmentUser("某超市"));
    }

    @Test
    public void datesParseLongestFormatFirstAndMapToSeasons() {
        Calendar c = Calendar.getInstance();
        c.setTime(Tool.parseDate("2026-05-06 07:08:09"));
        assertEquals(9, c.get(Calendar.SECOND));
        c.setTime(Tool.parseDate("2026-05-06 07:08"));
        assertEquals(8, c.get(Calendar.MINUTE));
        c.setTime(Tool.parseDate("2026-05-06"));
        assertEquals(6, c.get(Calendar.DAY_OF_MONTH));
        assertNull(Tool.parseDate("May 6"));
        assertEquals(-1, Tool.GetSeason(0));
        assertEquals(-1, Tool.GetSeason(13));
        assertEquals(1, Tool.GetSeason(3));
        assertEquals(2, Tool.GetSeason(4));
        assertEquals(3, Tool.GetSeason(9));
        assertEquals(4, Tool.GetSeason(10));
        assertEquals(2, Tool.GetSeason(Tool.parseDate("2026-05-06")));
    }

    @Test
    public void chineseToUnicodeEscapesEachCharacter() {
        assertEquals("\\u4E2D\\u6587", Tool.ChineseToUnicode("中文"));
    }

    @Test
    public void checksumsMatchKnownFrames() {
        byte[] check = "123456789\0\0".getBytes(StandardCharsets.US_ASCII);
        Tool.crc16(check);
        assertEquals("31C3", Tool.ByteToHex(check, 9, 2));
        byte[] expected = {1, 2, 3, 0, 0, 0};
        Tool.crc16(expected);
        assertEquals(Tool.ByteToHex(expected), Tool.crc16("01 02 03 04 05"));
        assertEquals("", Tool.crc16("01020304"));
        assertEquals("fly:invalid  crc16 string", Tool.crc16("01020304GG"));

        byte[][] templates = {{-1, -1, -1, -1, 5, 0, 0, 0, 0, 114}, {-1, -1, -1, -1, 1, 0, 0, 0, 0, -104},
                {-1, -1, -1, -1, 47, 0, 0, 0, 0, 0x61}};
        for (byte[] template : templates) {
            byte[] frame = template.clone();
            frame[9] = 0;
            Tool.crc8(frame);
            assertEquals(template[9], frame[9]);
        }
    }

    @Test
    public void byteToHexTakesARangeOrOneByte() {
        byte[] bytes = {(byte) 0xFF, (byte) 0xEE, (byte) 0xA1, (byte) 0xB3};
        assertEquals("A1B3", Tool.ByteToHex(bytes, 2, 2));
        assertEquals("", Tool.ByteToHex(bytes, 4, 0));
        assertEquals("", Tool.ByteToHex(bytes, 3, 2));
        assertEquals("0A", Tool.ByteToHex((byte) 10));
    }

    @Test
    public void xmlTagTextIsTheFirstMatch() {
        assertEquals("x", Tool.getTextFromXMLTag("<a><b>x</b><b>y</b></a>", "b"));
        assertEquals("", Tool.getTextFromXMLTag("<a><b>x</b></a>", "c"));
        assertEquals("", Tool.getTextFromXMLTag("<a><b>x</a>", "c"));
    }

    @Test
    public void httpConnectGetsAndPosts() throws Exception {
        List<String> received = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                    + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "好".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ContentValues headers = new ContentValues();
            headers.put("X-Test", "1");
            assertEquals("好", Tool.HttpConnect(url + "/get", true, "Basic a", null, headers));
            assertEquals("好", Tool.HttpConnect(url + "/post", false, null, "a=1", null));
            assertEquals("好", Tool.HttpConnect(url + "/post", false, "", "中", null, "utf-8"));
            assertEquals("后台异常", Tool.HttpConnect(url + "/fail", true, null, null, null));
            assertEquals(List.of("GET Basic a 1 ", "POST null null a=1", "POST null null 中", "GET null null "), received);
        } finally {
            server.stop(0);
        }
        assertEquals("网络异常", Tool.HttpConnect(url + "/get", true, null, null, null));
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String silent = "http://127.0.0.1:" + stalled.getLocalPort();
            CompletableFuture<String> reply = CompletableFuture.supplyAsync(() -> Tool.HttpConnect(silent, true, null, null, null));
            assertEquals("网络异常", reply.get(20, TimeUnit.SECONDS));
        }
    }

    @Test
    public void scanForActivityUnwrapsContexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertSame(activity, Tool.scanForActivity(new ContextWrapper(activity)));
        assertNull(Tool.scanForActivity(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void setDateAndTimeMoveTheClock() {
        Calendar c = Calendar.getInstance();
        Tool.setTime(23, 59, 58);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 58);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(c.getTimeInMillis(), SystemClock.uptimeMillis());
        c = Calendar.getInstance();
        Tool.setDate(2030, 0, 2);
        c.set(2030, 0, 2);
        assertEquals(c.getTimeInMillis(), SystemClock.uptimeMillis(), 1000);
        long before = SystemClock.uptimeMillis();
        Tool.setDate(2040, 0, 1);
        assertEquals(before, SystemClock.uptimeMillis());
    }
}
