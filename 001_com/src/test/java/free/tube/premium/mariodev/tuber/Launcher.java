package free.tube.premium.mariodev.tuber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.ixvonex.extractor.host.common.http.SiteSettings;
import com.welsabex.ixvonex.main.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.site.SiteServer;

/**
 * The device's part: starts the app in Robolectric, or a given screen, performs the given steps
 * and, after each, prints the view tree and writes a PNG of the screen.
 *
 * Arguments (README, "Start"): [--screen=CLASS] [--arg=KEY=VALUE]... [--data=URI] STEP...
 * with the steps tap=ID_NAME, text=VISIBLE_TEXT, type=TEXT, back, wait, reopen. The app's requests go to
 * the address of the setting ixvonex.site, or to a stand-in site started for the run.
 * Not a *Test, so `mvn test` skips it; it runs as a program (main).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {
    private static final String ARGS = "launcher.args";

    public static void main(String[] args) {
        System.setProperty(ARGS, String.join("\u0001", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A plain activity for a fragment or dialog whose own caller is not part of the program. */
    public static class HostActivity extends AppCompatActivity {
    }

    private Activity activity;
    private final List<Activity> below = new ArrayList<>();
    private int shot;
    private String screen, data;
    private final Bundle extras = new Bundle();

    @Test
    public void run() throws Exception {
        String all = System.getProperty(ARGS, "");
        List<String> steps = new ArrayList<>();
        for (String a : all.isEmpty() ? new String[0] : all.split("\u0001")) {
            if (a.startsWith("--screen=")) screen = a.substring(9);
            else if (a.startsWith("--data=")) data = a.substring(7);
            else if (a.startsWith("--arg=")) {
                String kv = a.substring(6);
                int eq = kv.indexOf('=');
                extras.putString(kv.substring(0, eq), kv.substring(eq + 1));
            } else steps.add(a);
        }
        // the extractor's requests go to the setting's address, else to a stand-in site of this run
        if (System.getProperty(SiteSettings.PROPERTY) == null) System.setProperty(SiteSettings.PROPERTY, SiteServer.start().getUrl());
        start();
        capture("start");
        for (String step : steps) {
            perform(step);
            capture(step);
        }
    }

    private void start() throws Exception {
        String pkg = "free.tube.premium.mariodev.tuber";
        if (screen == null) {
            Intent intent = data == null
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(data));
            intent.setClassName(pkg, "com.welsabex.ixvonex.main.MainActivity").putExtras(extras);
            // the shown screen has the window's focus, as on a device
            activity = Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true).get();
            return;
        }
        Class<?> cls = Class.forName(screen);
        if (Activity.class.isAssignableFrom(cls)) {
            Intent intent = new Intent().setClassName(pkg, screen).putExtras(extras);
            if (data != null) intent.setData(Uri.parse(data));
            activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            return;
        }
        FragmentActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity = host;
        Fragment fragment = cls.asSubclass(Fragment.class).getDeclaredConstructor().newInstance();
        fragment.setArguments(extras);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(host.getSupportFragmentManager(), screen);
        } else {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, screen).commitNow();
        }
    }

    private void perform(String step) throws Exception {
        idle();
        if (step.equals("reopen")) {
            // its caller opens the screen again (after a page that closed it), the app's state kept
            below.add(activity);
            start();
        } else if (step.equals("back")) {
            Dialog dialog = topDialog();
            if (dialog != null) dialog.onBackPressed();
            else activity.onBackPressed();
        } else if (step.equals("wait")) {
            // a second, in which background work (the extractor's requests) lands on the main looper
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        } else if (step.startsWith("tap=")) {
            click(find(step.substring(4), true), step);
        } else if (step.startsWith("text=")) {
            click(find(step.substring(5), false), step);
        } else if (step.startsWith("type=")) {
            View focused = null;
            for (View root : roots()) if (focused == null) focused = root.findFocus();
            if (!(focused instanceof EditText)) throw new IllegalStateException("no focused field for " + step);
            ((EditText) focused).append(step.substring(5));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        idle();
        follow();
    }

    /** Shows an activity of the app that a step started, and the one below when it finishes; another app's is printed. */
    private void follow() {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<?> cls = null;
            try {
                if (next.getComponent() != null) cls = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                cls = null;
            }
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                System.out.println("== started " + next.toUri(0));
                continue;
            }
            below.add(activity);
            activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
        }
        while (activity.isFinishing() && !below.isEmpty()) activity = below.remove(below.size() - 1);
    }

    /** Taps [v], or the nearest view holding it that reacts to taps (or the list row it is in), as a finger would. */
    private static void click(View v, String step) {
        if (v == null) throw new IllegalStateException("nothing to tap for " + step);
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : v).performClick();
    }

    private View find(String what, boolean byId) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), what, byId);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, String what, boolean byId) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (byId ? v.getId() > 0 && what.equals(name(v)) : v instanceof TextView && what.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // a frame's children lie over each other: the one drawn last, on top, is looked at first
            boolean stacked = v instanceof android.widget.FrameLayout;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(stacked ? g.getChildCount() - 1 - i : i), what, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) top = d;
        return top;
    }

    /** The activity's window, then each dialog shown over it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        // popup windows (a menu, a list to pick from) are windows of their own
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object v : (List<?>) views.get(global)) {
                if (v.getClass().getName().endsWith("PopupDecorView") && ((View) v).isShown()) roots.add((View) v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void capture(String step) throws Exception {
        idle();
        System.out.println("== after " + step + ": " + (activity.isFinishing() ? "activity finishing" : activity.getClass().getName()));
        List<View> roots = roots();
        for (View root : roots) print(root, "");
        View decor = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View over : roots.subList(1, roots.size())) {
            canvas.save();
            canvas.translate((decor.getWidth() - over.getWidth()) / 2f, (decor.getHeight() - over.getHeight()) / 2f);
            canvas.drawARGB(0x66, 0, 0, 0);
            over.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("launcher.out", "target/launcher"));
        dir.mkdirs();
        File png = new File(dir, "shot-" + (shot++) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View v, String indent) {
        String id = v.getId() > 0 ? " #" + name(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String hidden = v.getVisibility() == View.VISIBLE ? "" : " (" + (v.getVisibility() == View.GONE ? "gone" : "invisible") + ")";
        String selected = v.isSelected() ? " (selected)" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + hidden + selected
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
