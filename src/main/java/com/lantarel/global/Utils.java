package com.lantarel.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellalin.R;
import com.lantarel.activity.WebViewActivity;
import com.lantarel.objects.Twitts;
import com.lantarel.objects.User;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    // Preference key of the saved user (JSON of objects.User / Twitts.User)
    private static final String PREF_USER = "user";

    private static final String FACEBOOK_URL = "http://www.facebook.com/examplebroadcaster/";
    private static final String TWITTER_URL = "http://www.twitter.com/examplebroadcaster/";
    private static final String INSTAGRAM_URL = "https://www.instagram.com/examplebroadcaster/";

    /**
     * Shows the fragment com.lantarel.fragment.fragmentName in the container, in place of the
     * one there.
     */
    public static void pushFragment(FragmentActivity activity, String fragmentName, int containerId) {
        Fragment fragment;
        try {
            // The name is relative to com.lantarel.fragment, e.g. "MainFragment". The class needs
            // a public no-argument constructor.
            fragment = (Fragment) Class.forName("com.lantarel.fragment." + fragmentName).newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("No fragment " + fragmentName, e);
        }
        // No back stack entry is added, so Back does not bring the replaced fragment back.
        // commit() applies the change later on the main thread.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Height of a grid cell: the home grids have three square cells a row.
     */
    public static int getCellHeight(int screenWidth) {
        // Integer division: 1080 gives 360, and 1000 gives 333, leaving 1 px over in each row.
        return screenWidth / 3;
    }

    /**
     * Adds the permission to the list when it is not granted yet; returns whether it is granted.
     */
    public static boolean addPermission(List<String> permissionsList, String permission, Context context) {
        // Only missing permissions are collected. Calling twice with one permission adds it twice.
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        }
        return true;
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showNoResultError(Context context, String message) {
        // Needs an activity context, because a dialog cannot be shown from the application
        // context.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showNoResultErrorIntegerResource(Context context, int message) {
        showNoResultError(context, context.getString(message));
    }

    public static void showInternetError(Context context) {
        showNoResultError(context, context.getString(R.string.error_connection));
    }

    public static void followOnFacebook(Activity activity) {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("URL", FACEBOOK_URL));
    }

    public static void followOnTwitter(Activity activity) {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("URL", TWITTER_URL));
    }

    public static void followOnInstagram(Activity activity) {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("URL", INSTAGRAM_URL));
    }

    /**
     * Turns the image round and round (a refresh running), or stops it.
     */
    public static void rotateImage(ImageView imageView, boolean rotate) {
        if (rotate) {
            // The pivot is the view's centre. One turn a second at even speed, repeated until
            // clearAnimation.
            RotateAnimation animation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(animation);
        } else {
            imageView.clearAnimation();
        }
    }

    public static void openKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hidekeyboard(Activity activity) {
        // Without a focused view there is no window token, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A text as ffmpeg's drawtext reads it inside single quotes of a filter graph, escaped for its
     * three readings: drawtext's own (\ and %), the option's (\ ' and :) and the graph's quotes.
     */
    public static String escapeDrawtext(String text) {
        // Order matters: the second pass also doubles the backslashes added by the first, and the
        // quote swap comes last. "50%" gives "50\\%", "a:b" gives "a\:b", and "it's" gives
        // "it\'\''s".
        return text.replaceAll("[\\\\%]", "\\\\$0").replaceAll("[\\\\':]", "\\\\$0").replace("'", "'\\''");
    }

    /**
     * Rounds to two decimals.
     */
    public static double round(double value) {
        // Halves round up: -0.125 gives -0.12, and 3.14159 gives 3.14.
        return Math.round(value * 100) / 100.0;
    }

    /**
     * How far above the text line the 65 px box behind a 46 px text starts, for a text placed at
     * y = (h - text_h) / y: the text's own lift (46 / y) plus half the box's spare height.
     */
    public static int setPaddingBOX(double y) {
        // For y = 2: 23 + 9 = 32, since (65 - 46) / 2 is integer division. With y = 0 the cast
        // gives Integer.MAX_VALUE and the sum overflows.
        return (int) (46 / y) + (65 - 46) / 2;
    }

    /**
     * The colour as ffmpeg reads it: "#RRGGBB".
     */
    public static String convertColorToHEX(int color) {
        // The mask drops alpha and %06X pads to six digits: 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * The time now, as a file name: e.g. "20170305_140709123".
     */
    public static String gettimeNow() {
        // Locale.US keeps the digits the same on every device. Two calls in one millisecond give
        // the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Path of the app's internal directory of that name, made if missing.
     */
    public static String getInternalDir(Context context, String dir) {
        File folder = new File(context.getFilesDir(), dir);
        // A failed mkdirs is not reported, and the path is returned either way.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * Path of the file of that name in the internal directory.
     */
    public static String SaveInternalFile(Context context, String dir, String name) {
        // The name must be a plain file name, because it is joined with "/".
        return getInternalDir(context, dir) + "/" + name;
    }

    /**
     * Copies the asset into the internal directory under its own name, once.
     */
    public static void copyAssetToInternalDir(Context context, String asset, String dir) {
        File file = new File(SaveInternalFile(context, dir, new File(asset).getName()));
        // An existing file is kept even when the asset differs.
        if (!file.exists()) {
            try {
                writeFile(context.getAssets().open(asset), file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the image resource (a PNG) into the internal directory under that name, once.
     */
    public static void saveResourceToInternalDir(Context context, int resId, String dir, String name) {
        File file = new File(SaveInternalFile(context, dir, name));
        if (!file.exists()) {
            try {
                writeFile(context.getResources().openRawResource(resId), file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyFile(String from, String to) {
        try {
            // The target is overwritten. A missing source prints the error and writes nothing.
            writeFile(new FileInputStream(from), new File(to));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the stream into the file, then closes both.
     */
    static void writeFile(InputStream in, File to) throws IOException {
        // Opened before the first read, so an existing file is emptied even if reading fails at
        // once.
        OutputStream out = new FileOutputStream(to);
        try {
            // A read may fill only part of the buffer, so only the bytes read are written.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * Deletes the internal directory of that name with its files.
     */
    public static void deleteDirectory(Context context, String dir) {
        // getInternalDir makes the folder if it is missing.
        File folder = new File(getInternalDir(context, dir));
        // Only files directly inside are removed. A non-empty subfolder stays, and then the folder
        // itself is not deleted.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }

    /**
     * A video's title from its file name: "20170305_140709123.mp4" gives "20170305 140709123".
     */
    public static String replaceStringby(String name) {
        // Every ".mp4" and every "_" in the name is replaced.
        return name.replace(".mp4", "").replace("_", " ");
    }

    /**
     * Checks the text fields of the form: false, with a message and the focus on the first empty
     * one, when one is empty.
     */
    public static boolean checkTextFieldEmpty(LinearLayout layout, Context context) {
        // The search is depth-first in child order, so it finds the first empty field in layout
        // order.
        EditText empty = findEmptyField(layout);
        if (empty != null) {
            empty.requestFocus();
            showNoResultError(context, "Please fill in all the fields");
            return false;
        }
        return true;
    }

    private static EditText findEmptyField(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                // A field of only spaces counts as empty.
                if (((EditText) child).getText().toString().trim().length() == 0) {
                    return (EditText) child;
                }
            } else if (child instanceof ViewGroup) {
                EditText empty = findEmptyField((ViewGroup) child);
                if (empty != null) {
                    return empty;
                }
            }
        }
        return null;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The saved string, or null.
     */
    public static String getnPref(String key, Context context) {
        return getPreferences(context).getString(key, null);
    }

    public static void setPref(String key, String value, Context context) {
        // apply saves in the background. Reads in this process see the value at once.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The saved string, or "".
     */
    public static String getDescriptionPref(String key, Context context) {
        return getPreferences(context).getString(key, "");
    }

    public static void setDescriptionPref(String key, String value, Context context) {
        setPref(key, value, context);
    }

    /**
     * An upload's saved progress in percent, or 0.
     */
    public static int getProgressPref(String key, Context context) {
        // Throws ClassCastException when the key holds a non-int value, such as a string from
        // setPref.
        return getPreferences(context).getInt(key, 0);
    }

    public static void setProgressPref(String key, int progress, Context context) {
        getPreferences(context).edit().putInt(key, progress).apply();
    }

    public static void deleteProgressPref(String key, Context context) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * The saved user (preference "user", JSON), or null.
     */
    public static Twitts.User getUserPref(Context context) {
        // Gson skips JSON keys the class lacks and leaves missing fields null. A plain Gson
        // ignores @Expose.
        return new Gson().fromJson(getnPref(PREF_USER, context), Twitts.User.class);
    }

    /**
     * The same saved user, as objects.User.
     */
    public static User getUserPref2(Context context) {
        return new Gson().fromJson(getnPref(PREF_USER, context), User.class);
    }
}
