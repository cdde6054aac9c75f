// Stand-in for the EAPIL panorama render SDK (com.eapil.lib.EapilRenderSDK, a native library).
// Only the members PlayerContext calls. It opens and closes numbered sessions and keeps the last
// frame and sizes handed to a session, but renders nothing: getters give empty results.
package com.eapil.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.geometry.Bounds;
import app.geometry.RenderItem;
import app.geometry.ScreenPoint;
import app.panorama.FrameData;

public class EapilRenderSDK {

    private static EapilRenderSDK instance;

    private int nextSession = 0;
    private final Map<Integer, byte[]> frames = new HashMap<>();
    private boolean running;

    /** Singleton. */
    public static synchronized EapilRenderSDK h() {
        if (instance == null) {
            instance = new EapilRenderSDK();
        }
        return instance;
    }

    // session life cycle
    /** Opens a session and returns its id. */
    public synchronized int a(boolean flag) { running = true; return nextSession++; }
    /** Frees a session. */
    public synchronized void a(int sessionId) { frames.remove(sessionId); }
    public synchronized void a() { frames.clear(); running = false; }
    public synchronized void b() { running = false; }
    public synchronized boolean c() { return running; }
    public void d() { }
    public void c(int sessionId) { }
    public void f(int sessionId) { }
    public void g(int sessionId) { }
    public void i(int sessionId) { }
    public void j(int sessionId) { }
    public void k(int sessionId) { }
    public void l(int sessionId) { }
    public void b(int sessionId) { frames.remove(sessionId); }
    public void e(int width, int height, int sessionId) { }

    // frames
    public synchronized void a(Context context, byte[] bytes, int width, int height, int sessionId) { frames.put(sessionId, bytes); }
    public synchronized void b(Context context, byte[] bytes, int width, int height, int sessionId) { frames.put(sessionId, bytes); }
    public synchronized void b(int sessionId, byte[] bytes, int width, int height) { frames.put(sessionId, bytes); }
    public synchronized void c(int sessionId, byte[] bytes, int facing, int rotate) { frames.put(sessionId, bytes); }
    public void a(byte[] bytes, int width, int height) { }
    public void b(byte[] bytes, int width, int height) { }
    public void c(byte[] bytes, int width, int height) { }
    public String a(int sessionId, byte[] bytes, int width, int height) { return ""; }
    public FrameData a(int sessionId, FrameData frame, int option, int index) { return frame; }
    public void b(int sessionId, FrameData frame, int option, int index) { }

    // settings
    public int a(String code) { return code == null ? 0 : code.hashCode(); }
    public boolean b(int sessionId, int index) { return false; }
    public void b(String url) { }
    public void a(int width, int height) { }
    public void b(int width, int height, int sessionId) { }
    public void c(int width, int height) { }
    public void a(int x, int y, int sessionId) { }
    public void g(int sessionId, int index) { }
    public void e(int sessionId, int index) { }
    public void d(int sessionId, int directions) { }
    public void f(int sessionId, int viewMode) { }
    public void h(int renderType) { }
    public void a(int sessionId, String option) { }
    public void a(int sessionId, boolean flag) { }
    public void b(int sessionId, boolean flag) { }
    public void c(int sessionId, boolean flag) { }
    public void d(int sessionId, boolean flag) { }
    public void e(int sessionId, boolean flag) { }
    public void f(int sessionId, boolean flag) { }
    public void g(int sessionId, boolean rotate) { }
    public void a(int sessionId, int renderType, boolean flag) { }
    public void b(int sessionId, int renderType, boolean enable) { }
    public void c(int sessionId, int renderType, boolean state) { }
    public void c(int sessionId, int renderType, int option) { }
    public void d(int sessionId, int renderType, int value) { }
    public void a(int sessionId, int renderType, float value) { }
    public void a(int sessionId, int renderType, float x, float y, float z) { }
    public void a(int sessionId, int renderType, float x, float y, float z, float w) { }
    public void a(int sessionId, int index, float value0, float value1) { }
    public void a(short value, int sessionId) { }
    public void a(int sessionId, float value) { }
    public void b(int sessionId, float scale) { }
    public void a(int sessionId, float[] values) { }
    public void a(int sessionId, float x, float y) { }
    public void a(int sessionId, float x, float y, float z) { }
    public void b(int sessionId, float x, float y, float z) { }
    public void c(int sessionId, float x, float y, float z) { }
    public void d(int sessionId, float x, float y, float z) { }
    public void a(float x, float y, float z, int sessionId) { }
    public void b(float x, float y, float z, int sessionId) { }
    public void a(int sessionId, float x0, float y0, float z0, float x1, float y1, float z1, float angle) { }
    public void a(float x, float y, float z) { }
    public void b(float r, float g, float b) { }
    public void a(int sessionId, Bounds[] regions) { }
    public void a(Context context, String name, int sessionId, boolean flag) { }
    public void a(Context context, int sessionId, String key, String value) { }
    public void a(Context context, int sessionId, boolean flag) { }
    public void a(Context context, int sessionId) { }
    public void b(Context context, int sessionId) { }
    public void c(Context context, int sessionId) { }
    public void d(Context context, int sessionId) { }
    public void e(Context context, int sessionId) { }
    public void f(Context context, int sessionId) { }
    public void g(Context context, int sessionId) { }
    public void h(Context context, int sessionId) { }
    public void i(Context context, int sessionId) { }

    // queries
    public float[] e(int sessionId) { return new float[0]; }
    public byte[] a(int sessionId, float[] values, float value, float opt) { return new byte[0]; }
    public float[] a(int sessionId, float x, float y, float z, float angle) { return new float[0]; }
    public ScreenPoint a(int sessionId, double x, double y) { return new ScreenPoint(x, y, false); }
    public RenderItem[] d(int sessionId) { return new RenderItem[0]; }
}
