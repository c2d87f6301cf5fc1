package com.lantarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the host gives the app in the tests and the start: the stand-in server on loopback (the
 * setting points at it) and a main looper that is run while the app's background work answers.
 */
public final class Host {
    private Host() {
    }

    /** Starts the stand-in server once per JVM and points Constants.BASE_URL at it. */
    public static String server() throws java.io.IOException {
        return StandInServer.start();
    }

    /** What the stand-in server kept of the posts to a path ending so, oldest first. */
    public static List<JsonObject> posted(String pathEnd) {
        List<JsonObject> found = new ArrayList<>();
        // Reads the base from the bellalin.base_url property, so server() must have run first.
        // Without it the URL is not valid, and the test fails here.
        try (InputStreamReader in = new InputStreamReader(
                new URL(System.getProperty("bellalin.base_url") + "/standin/posted").openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                // Matching is by suffix, so a short ending can collect posts to several paths.
                if (e.getAsJsonObject().get("path").getAsString().endsWith(pathEnd)) {
                    found.add(e.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            // A read failure fails the test instead of returning an empty list.
            throw new AssertionError(e);
        }
        return found;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10000);
    }

    /** Runs the main looper for that long, while the app's requests answer. */
    public static void run(long millis) {
        waitFor(() -> false, millis);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        // The limit is on the wall clock. Each round idles the fake clock 20 ms, then sleeps 20 ms
        // of real time so the app's background threads can answer. Ten seconds give at most about
        // 500 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the fake clock moves on too, so that posted frames and delays come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after a round of idling. It is never checked when
            // millis is not positive.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not met.
                return false;
            }
        }
        return false;
    }

    /** The visible texts and pictures of a view tree, one line each, indented by depth. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        screen(view, 0, out);
        return out.toString();
    }

    private static void screen(View view, int depth, StringBuilder out) {
        // INVISIBLE and GONE both drop the view and its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = view.getClass().getSimpleName() + ": " + ((TextView) view).getText();
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line = "image " + name(view);
        } else if (view instanceof Spinner) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < ((Spinner) view).getCount(); i++) {
                items.add(((Spinner) view).getItemAtPosition(i));
            }
            line = "Spinner " + name(view) + ": " + items;
        }
        if (line != null) {
            out.append("  ".repeat(depth)).append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are indented one step only under a view that printed a line, so silent
                // containers add no depth.
                screen(group.getChildAt(i), line == null ? depth : depth + 1, out);
            }
        }
    }

    private static String name(View view) {
        try {
            // A view whose id has no resource entry makes the lookup throw, and it prints with an
            // empty name.
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
