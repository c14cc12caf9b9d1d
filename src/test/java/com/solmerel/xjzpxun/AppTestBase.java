package com.solmerel.xjzpxun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.bean.CourseParentBean;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.data.CourseParentDownDataManager;
import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/** Base of the tests: the stub server runs (StubRunner), network callbacks are waited for on the main looper. */
@RunWith(StubRunner.class)
public abstract class AppTestBase {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    /** The support LocalBroadcastManager keeps the Application it was first asked with; each test has its own. */
    @Before
    public void newLocalBroadcastManager() throws Exception {
        Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until cond holds (network answers arrive on it), 5 s at most. */
    protected static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Runs the main looper until it has stayed empty for a while (network callbacks settled), 5 s at most. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            sleep(20);
        }
    }

    /** A finger drag on v from fromY to toY (a pull layout's pull-down or pull-up). */
    protected static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** GET on the stub server, path below /admin (e.g. "/web/userInfo/UserInfo?id=1"), parsed. */
    protected static JSONObject http(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + pathAndQuery)
                    .openConnection();
            try (InputStream in = c.getInputStream()) {
                byte[] b = in.readAllBytes();
                return JSON.parseObject(new String(b, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(pathAndQuery, e);
        }
    }

    /** The stub's resources (courses) of a course category, as the download screens get them. */
    protected static ArrayList<CourseBean> resources(String cateId) {
        String data = http("/web/res/selectResByCateId?cateId=" + cateId + "&userId=").getString("data");
        return new ArrayList<>(JSON.parseArray(data, CourseBean.class));
    }

    /** Stores the download group 303 with its first course, and every course of 304; returns 303's courses. */
    protected static ArrayList<CourseBean> storedBesideAnotherCategory() {
        ArrayList<CourseBean> mine = resources("303");
        CourseParentBean parent = new CourseParentBean();
        parent.setParentId("303");
        parent.setParentSumCount(1);
        CourseParentDownDataManager.createNewCourseParent(context(), parent);
        mine.get(0).setVideoState(-2);
        CourseDownDataManager.createNewCourse(context(), mine.get(0));
        for (CourseBean other : resources("304")) {
            other.setVideoState(-2);
            CourseDownDataManager.createNewCourse(context(), other);
        }
        return mine;
    }

    /** The bytes a URL serves. */
    protected static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A field of the running stub server (it runs outside Robolectric's class loader, so through the system one). */
    protected static Object stubField(String name) throws Exception {
        Class<?> c = ClassLoader.getSystemClassLoader().loadClass("com.solmerel.xjzpxun.stub.StubServer");
        return c.getField(name).get(c.getMethod("get").invoke(null));
    }

    /** A fresh phone number, unique in this JVM. */
    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Registers a fresh user on the stub, logs it in the app's cache (as LoginActivity does); returns its id. */
    protected static String newUser() {
        String phone = newPhone();
        String code = http("/web/aviation/sendMessagePSW?phone=" + phone).getString("data");
        JSONObject d = http("/web/userInfo/Login?phone=" + phone + "&password=" + code).getJSONObject("data");
        VipUserCache.setUserId(context(), d.getString("id"));
        VipUserCache.setPhone(context(), phone);
        return d.getString("id");
    }

    /** Delivers the startService calls (Robolectric only records them) to one running instance per service. */
    @SuppressWarnings("unchecked")
    protected void runStartedServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                try {
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, c);
            }
            c.withIntent(i).startCommand(0, services.size());
        }
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
