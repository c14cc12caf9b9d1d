/*
 * Drives the app under Robolectric from system properties: run builds the launch intent,
 * optionally logs a fresh stub user in, launches, then applies each step from app.steps with a
 * report after each. Activity controllers, their intents and their for-result flags live on three
 * stacks that launch pushes and follow pops together. After every step, settle runs and follow
 * chases activities that were started or finished, so the next step acts on the screen now in
 * front.
 */
package com.solmerel.xjzpxun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The start (not a test: surefire's includes skip it). Hosts the app under Robolectric with the stub server
 * in the same JVM (unless -Dbackend.url is given):
 *   mvn -q test-compile exec:exec@run-app [-Dapp.activity=FQCN] [-Dapp.extras=k=v,...] [-Dapp.steps=...]
 *   [-Dapp.login=new] (registers a new user on the stub and logs it in first)
 * Steps, separated by ';': click:<id>, type:<id>=<text>, sms:<id>=<phone> (types the code last sent to the phone),
 * item:<id>=<n>, back, wait, shot:<file.png>,
 * start:<activity FQCN> (opens it on top, as another screen of the app would)
 * (an id "android:button1" names a framework id). Activities that the current one starts are followed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost extends AppTestBase {
    /**
     * Top is the current activity; intents holds each activity's intent at the same depth, and
     * forResults holds one fewer entry, as the first activity has none.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> intents = new ArrayDeque<>();
    /** Whether each activity above the first was started for a result. */
    private final Deque<Boolean> forResults = new ArrayDeque<>();
    /**
     * Toasts already reported, so report prints only a newly shown one.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass());
        // Each k=v splits at its first '=', so a value may contain '=' but no comma; entries
        // without '=' are skipped.
        for (String kv : System.getProperty("app.extras", "").split(",")) {
            if (kv.contains("=")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1));
            }
        }
        // Reports external storage as mounted, for code that checks it before using files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (!System.getProperty("app.login", "").isEmpty()) {
            System.out.println("logged in as a new user, id " + newUser() + ", phone " + VipUserCache.getPhone(context()));
        }
        launch(intent);
        report("start");
        // Empty entries, e.g. from a trailing ';', are skipped.
        for (String step : System.getProperty("app.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            step(step);
            report(step);
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped before the new one is set up, as on a
            // device.
            stack.peek().pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the new activity through create, start and resume.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        intents.push(intent);
        settle();
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void step(String step) throws Exception {
        // Everything after the first ':', so e.g. type:name=a:b types a:b into name.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            find(arg).performClick();
        } else if (step.startsWith("type:") || step.startsWith("sms:")) {
            String text = arg.substring(arg.indexOf('=') + 1);
            if (step.startsWith("sms:")) {
                // For sms the part after '=' is a phone; the data field of the stub's inbox reply
                // is the text typed.
                text = http("/sms/inbox?phone=" + text).getString("data");
            }
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(text);
        } else if (step.startsWith("item:")) {
            View v = find(arg.substring(0, arg.indexOf('=')));
            // Clicks go to the inner RecyclerView, whose children are the item views.
            if (v instanceof com.telreno.mylibrary.views.recycler.MyRecyclerView) {
                v = ((com.telreno.mylibrary.views.recycler.MyRecyclerView) v).getRecyclerView();
            }
            int n = Integer.parseInt(arg.substring(arg.indexOf('=') + 1).trim());
            // For RecyclerView n is an index among laid-out children; for AbsListView n is an
            // adapter position, e.g. n 12 with first visible 10 clicks child 2.
            if (v instanceof RecyclerView) {
                ((RecyclerView) v).getChildAt(n).performClick();
            } else {
                AbsListView list = (AbsListView) v;
                View child = list.getChildAt(n - list.getFirstVisiblePosition());
                list.performItemClick(child, n, list.getItemIdAtPosition(n));
            }
        } else if (step.startsWith("start:")) {
            // Pushed before launch to keep the stacks aligned; false means finishing it returns no
            // result.
            forResults.push(false);
            launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(arg)));
        } else if (step.equals("back")) {
            current().onBackPressed();
        } else if (step.startsWith("shot:")) {
            shot(arg);
        } else if (!step.equals("wait")) {
            // wait only falls through to settle and follow.
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
        follow();
    }

    /** Launches what the current activity started; returns from finished ones with their result. */
    private void follow() throws ClassNotFoundException {
        // Bounded to ten rounds, so a chain of activities starting one another ends.
        for (int guard = 0; guard < 10; guard++) {
            runStartedServices();
            ShadowActivity sa = shadowOf(current());
            ShadowActivity.IntentForResult forResult = sa.getNextStartedActivityForResult();
            Intent next = sa.getNextStartedActivity();
            if (next == null) {
                // Activities started from the application context are recorded on the application.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Only intents naming a component are launched; the class comes from that name.
            if (next != null && next.getComponent() != null) {
                // A requestCode below 0 means the activity was started without asking for a
                // result.
                forResults.push(forResult != null && forResult.requestCode >= 0);
                launch(next);
                continue;
            }
            // The first activity is never popped, as nothing would be left to return to.
            if (current().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                Intent started = intents.pop();
                ShadowActivity sd = shadowOf(done.get());
                done.pause().stop().destroy();
                // Pops in step with stack and intents; only a for-result start hands its result
                // code and data back.
                if (forResults.pop()) {
                    // The starting intent tells the activity below which request this result
                    // answers.
                    shadowOf(current()).receiveResult(started, sd.getResultCode(), sd.getResultIntent());
                }
                // The revealed activity restarts and resumes, as one returned to.
                stack.peek().restart().start().resume();
                settle();
                continue;
            }
            return;
        }
    }

    private View root() {
        // The newest showing dialog wins, then a showing popup; null means only the activity
        // window is up.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            return p.getContentView();
        }
        return null;
    }

    private View find(String name) {
        boolean framework = name.startsWith("android:");
        // The android: prefix, eight characters, selects a framework id; other names resolve in
        // the app package, and an unknown name falls to the exception below.
        int id = current().getResources().getIdentifier(framework ? name.substring(8) : name, "id",
                framework ? "android" : current().getPackageName());
        // A dialog or popup covers the activity, so it is searched first.
        View v = root() == null ? null : root().findViewById(id);
        if (v == null) {
            v = current().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + name);
        }
        return v;
    }

    private void report(String step) {
        System.out.println("== " + step + " -> " + current().getClass().getName() + " ==");
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (root() != null) {
            System.out.println("-- dialog/popup --");
            dump(root(), "");
        }
        dump(current().getWindow().getDecorView(), "");
    }

    private void shot(String png) throws Exception {
        View root = root() != null ? root() : current().getWindow().getDecorView();
        // A view not yet laid out still gets a 1x1 bitmap, as createBitmap rejects zero sizes.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + png);
    }

    private static Class<?> activityClass() throws ClassNotFoundException {
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            // Without app.activity, the first launcher activity found; an app with none throws
            // here.
            name = found.get(0).activityInfo.name;
        }
        return Class.forName(name);
    }

    private static void dump(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                // Ids made at runtime have no resource name, so the hex id is printed.
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        System.out.println(sb);
        // Children of a hidden group are not printed.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
