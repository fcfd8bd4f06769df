/*
 * Android's part of running the app under Robolectric, and no more: starts the stand-in API server
 * (stubs/server) and points RetrofitService at it through its system property, launches the
 * manifest's launcher activity, brings each activity the app starts to the front, drops those that
 * finish, lets time pass on the main looper alongside real time (for the network), and touches,
 * types into, prints and saves the screen in front.
 */
package com.zenvavex.daixiaoer.run;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.stubserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {

    private static ApiServer server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Toast lastToast;
    private int screens;

    /**
     * The stand-in server lives as long as the JVM, so RetrofitService's address stays right.
     */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer(new File("stubs/data"), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(RetrofitService.BASE_URL_PROPERTY, server.getBaseUrl());
        }
        return server;
    }

    /**
     * Stops the stand-in server and starts a new one at the same address, which knows no token.
     */
    public static synchronized void restartServer() throws IOException {
        restartServer(new File("stubs/data"));
    }

    /**
     * The same with the data of another folder.
     */
    public static synchronized void restartServer(File dataDir) throws IOException {
        server.stop();
        server = new ApiServer(dataDir, server.getPort());
    }

    public AppDriver() {
        server();
    }

    /**
     * Starts the launcher activity of the manifest, as the home screen would.
     */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return start(intent.setClassName(RuntimeEnvironment.getApplication(), name));
    }

    public Activity start(Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return front();
    }

    /**
     * The activities open, the front one last.
     */
    public List<Activity> activities() {
        List<Activity> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            activities.add(controller.get());
        }
        return activities;
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets millis pass on the main looper, 100 ms at a time, each beside 100 ms of real time.
     */
    public void run(long millis) {
        waitFor(() -> false, millis);
    }

    /**
     * Runs until the condition holds or millis have passed; tells whether it holds.
     */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        for (long passed = 0; passed < millis; passed += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Brings started activities to the front and drops finished ones.
     */
    private void follow() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(started);
            } else {
                System.out.println("(the app asks the system for " + started + ")");
            }
        }
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                if (i == stack.size() - 1 && !dropped) {
                    controller.pause();
                }
                controller.stop().destroy();
                stack.remove(i);
                dropped = true;
            }
        }
        if (dropped && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /**
     * The dialog showing over the front activity, or null.
     */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == front() ? dialog : null;
    }

    /**
     * The window in front: the showing dialog's, else the front activity's.
     */
    public View window() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
    }

    /**
     * A shown view in front by its id name or its text, or null.
     */
    public View find(String name) {
        return find(window(), name);
    }

    private View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (name.equals(idName(view)) || view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Touches the view's centre as a finger would; a view outside the window is clicked.
     */
    public void tap(View view) {
        int[] at = center(view);
        View root = view.getRootView();
        if (at[0] < 0 || at[1] < 0 || at[0] >= root.getWidth() || at[1] >= root.getHeight()) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else {
            touch(root, MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(root, MotionEvent.ACTION_UP, at[0], at[1]);
        }
        run(100);
    }

    /**
     * Drags from the view's centre by dx pixels, in ten moves.
     */
    public void drag(View view, int dx) {
        int[] at = center(view);
        View root = view.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, at[0] + dx * i / 10, at[1]);
        }
        touch(root, MotionEvent.ACTION_UP, at[0] + dx, at[1]);
        run(100);
    }

    public void type(View view, String text) {
        while (!(view instanceof EditText) && view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((EditText) view).setText(text);
    }

    /**
     * The back key pressed and released, in the dialog when one shows.
     */
    public void back() {
        Dialog dialog = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(event);
            } else {
                front().dispatchKeyEvent(event);
            }
        }
        run(100);
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The screen in front as text: id names and texts of the shown views, the dialog's after.
     */
    public String describe() {
        StringBuilder out = new StringBuilder();
        if (front() == null) {
            return "(no activity: the app has left)\n";
        }
        out.append("== ").append(front().getClass().getSimpleName()).append('\n');
        describe(front().getWindow().getDecorView(), out, "");
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("== dialog\n");
            describe(dialog.getWindow().getDecorView(), out, "");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            out.append("== toast: ").append(lastToast()).append('\n');
            lastToast = toast;
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view instanceof EditText && text.length() == 0 && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        if (id != null || text != null && text.length() > 0) {
            out.append(indent).append(id == null ? view.getClass().getSimpleName() : id);
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            if (view.isSelected()) {
                out.append(" [selected]");
            }
            out.append('\n');
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }

    /**
     * Writes the screen, the dialog drawn on top, as target/screens/NNN.png; returns the file.
     */
    public File save() throws IOException {
        View root = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File("target/screens", String.format("%03d.png", ++screens));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Destroys every activity left, so the next run starts clean.
     */
    public void close() {
        for (Activity activity : activities()) {
            activity.finish();
        }
        follow();
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            String name = view.getResources().getResourceName(view.getId());
            return name.startsWith("android:") ? null : name.substring(name.indexOf('/') + 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static void touch(View root, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
