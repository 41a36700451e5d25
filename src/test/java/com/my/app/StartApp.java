/*
 * Plays two launches of the app in Robolectric against a stub server, printing each settled
 * screen's text and saving PNGs under target/start. run opens the launcher intent and calls
 * settle, which repeats step: activities the app starts become controllers on stack, permission
 * requests are granted, finishing activities are closed and the new top resumed. stack and resumed
 * are the shared state; open and close pause the resumed controller first, so at most one is held
 * as resumed.
 */
package com.my.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.my.app.ui.activity.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * The start (README): the server stand-in on a free loopback port, then the app from its launcher
 * in Robolectric as a person uses it on first launch (agree, allow each permission prompt, land on
 * the main screen), then a second launch. Prints what is on screen and saves PNGs in target/start.
 * It plays the system's part only: activities the app starts are started, permission prompts are
 * answered "allow", finished activities are closed and the one below resumed. No assertions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Extras keys of the platform's permission-request intent; allow reads the names from the
     * request and returns both keys in its result.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    static StubServer server;

    Application app;
    /** The activity stack, bottom first; only the top one is resumed. */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The controller this class last resumed, or null; step resumes the top of stack whenever it
     * is null.
     */
    ActivityController<? extends Activity> resumed;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the stub server take a free port; program.server is set before any activity
        // is built.
        server = StubServer.start(0);
        System.setProperty("program.server", "http://localhost:" + server.port() + "/");
        System.out.println("server stand-in: http://localhost:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launcher.getComponent().getClassName());

        System.out.println("== first launch");
        // closeAll empties the stack between passes, but no static state or preference is cleared,
        // so the second launch inherits the first one's.
        run(launcher, "first");
        closeAll();
        System.out.println("== second launch");
        run(launcher, "second");
        closeAll();
    }

    /**
     * Launches the intent and plays the system until the main screen stops changing; a screen the
     * app opens over the main screen (the daily sign-in) is then closed with Back, as a person does.
     */
    void run(Intent launcher, String pass) throws Exception {
        open(new Intent(launcher));
        settle(pass, "main");
        // With an empty stack onMain is false, so top is only dereferenced when a MainActivity
        // lies below it.
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        if (onMain() && !(top instanceof MainActivity)) {
            System.out.println("   back");
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle(pass, "shop");
        }
    }

    /** Plays the system until the main screen is up and stops changing; prints and saves it. */
    void settle(String pass, String name) throws Exception {
        // Stops at the first of: an empty stack, text unchanged for 3 s with MainActivity on the
        // stack, 20 s after MainActivity appears, or 90 s overall. Example: main at 5 s, last
        // change at 12 s, end near 15 s; with text still changing, end near 25 s.
        String last = "";
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 90_000;
        long mainSince = 0;
        while (System.currentTimeMillis() < end) {
            step();
            if (stack.isEmpty()) {
                System.out.println("(the app closed)");
                // Returning here prints and saves nothing, which keeps shot from reading
                // stack.get(0) on an empty stack.
                return;
            }
            agreeIfAsked(pass);
            String text = screenText();
            if (!text.equals(last)) {
                last = text;
                stableSince = System.currentTimeMillis();
            } else if (onMain() && System.currentTimeMillis() - stableSince > 3000) {
                break;
            }
            if (mainSince == 0 && onMain()) {
                mainSince = System.currentTimeMillis();
            } else if (mainSince != 0 && System.currentTimeMillis() - mainSince > 20_000) {
                break;
            }
            // Real time passes between steps so work on other threads can finish and post back to
            // the main looper.
            Thread.sleep(50);
        }
        System.out.println("screen (" + pass + " launch, " + name + "):\n" + last);
        shot(pass + "-" + name);
    }

    void step() throws Exception {
        // Advances the paused main looper's clock by 50 ms, running posted tasks and delayed ones
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        // Drains every started intent; idling after each lets the new activity start further ones,
        // caught by this same loop.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                allow(next);
            } else {
                open(next);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Iterates a copy because close removes from stack.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                close(c);
            }
        }
        // As the system does, resumes whatever is left on top once nothing is resumed, such as the
        // activity under a finished one.
        if (resumed == null && !stack.isEmpty()) {
            resumed = stack.get(stack.size() - 1);
            resumed.resume();
        }
    }

    void open(Intent intent) throws Exception {
        // An intent without a component is printed and not followed.
        if (intent.getComponent() == null) {
            System.out.println("(not followed: " + intent + ")");
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + type.getSimpleName());
        // The current activity is paused before the next one is created, in the system's order.
        if (resumed != null) {
            resumed.pause();
            resumed = null;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        stack.add(c);
        // An activity that finished during setup stays on the stack without being marked resumed;
        // the next step closes it.
        if (!c.get().isFinishing()) {
            resumed = c;
        }
    }

    void close(ActivityController<? extends Activity> c) {
        if (c == resumed) {
            c.pause();
            resumed = null;
        }
        c.stop().destroy();
        stack.remove(c);
    }

    void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).get().finish();
            close(stack.get(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's permission prompt, answered as a person taps "allow". */
    void allow(Intent request) {
        String[] names = request.getStringArrayExtra(NAMES);
        System.out.println("   permission prompt " + Arrays.toString(names) + ": allow");
        // Granting on the application makes later permission checks see the permissions as held.
        shadowOf(app).grantPermissions(names);
        // new int[names.length] is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so each
        // name reads as granted; the top activity is taken as the requester.
        Intent answer = new Intent().putExtra(NAMES, names).putExtra(RESULTS, new int[names.length]);
        shadowOf(stack.get(stack.size() - 1).get()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** Taps the consent dialog's agree view once it shows. */
    void agreeIfAsked(String pass) throws Exception {
        for (Dialog d : dialogs()) {
            // Looked up in each showing dialog of the stack; the screen is printed and shot before
            // the tap.
            View agree = d.findViewById(R.id.tv_agree);
            if (agree != null && agree.isShown()) {
                System.out.println("screen (consent):\n" + screenText());
                shot(pass + "-consent");
                System.out.println("   tap 同意");
                agree.performClick();
            }
        }
    }

    boolean onMain() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() instanceof MainActivity) {
                return true;
            }
        }
        return false;
    }

    /** Showing dialogs of the activities on the stack. */
    List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        // ShadowDialog keeps every dialog shown so far, even from activities closed earlier;
        // unwrapping ContextWrappers to the owning Activity keeps only showing dialogs of
        // activities still on the stack.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            for (ActivityController<? extends Activity> a : stack) {
                if (d.isShowing() && a.get() == c) {
                    shown.add(d);
                }
            }
        }
        return shown;
    }

    /** Visible texts of every window, bottom first. */
    String screenText() {
        StringBuilder out = new StringBuilder();
        for (ActivityController<? extends Activity> c : stack) {
            window(out, c.get().getClass().getSimpleName(), c.get().getWindow().getDecorView());
        }
        for (Dialog d : dialogs()) {
            window(out, "dialog", d.getWindow().getDecorView());
        }
        return out.toString();
    }

    void window(StringBuilder out, String name, View root) {
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        out.append("  [").append(name).append("] ").append(String.join(" | ", texts)).append('\n');
    }

    void texts(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!v.isShown()) {
            return;
        }
        // Only non-empty text with some area on screen is kept; newlines become spaces so each
        // window prints on one line.
        if (v instanceof TextView && ((TextView) v).length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity windows bottom first, then the dialogs centred over a dim, to a PNG. */
    void shot(String name) throws Exception {
        // The bitmap takes the size of the bottom activity's window, and every window is drawn at
        // its origin.
        View screen = stack.get(0).get().getWindow().getDecorView();
        int w = screen.getWidth(), h = screen.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (ActivityController<? extends Activity> c : stack) {
            c.get().getWindow().getDecorView().draw(canvas);
        }
        for (Dialog d : dialogs()) {
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount from 0 to 1 becomes an alpha, e.g. 0.6 gives 153.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            View decor = d.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog: a 720x1280 window and a 600x400 dialog give a shift of (60,
            // 440).
            canvas.translate((w - decor.getWidth()) / 2f, (h - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
