package com.lantarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The device's media decoder, as the host gives it to the tests and the start: a video file's size,
 * length and frames, read by Debian's ffprobe and ffmpeg (Robolectric's own knows no real files, so
 * every video would lack a thumbnail).
 */
@Implements(MediaMetadataRetriever.class)
public class FfmpegRetriever extends ShadowMediaMetadataRetriever {
    /**
     * Shared by all instances and tests, and guarded by locking on itself. Keys join the request,
     * the path and the file's length.
     */
    private static final Map<String, byte[]> read = new HashMap<>();
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        this.path = uri.getPath();
    }

    /** ffmpeg's answer for the file as it is now, run once. */
    private byte[] once(String what, String... command) {
        synchronized (read) {
            // The length in the key makes a rewritten file of a different size be read again. The
            // command runs while the lock is held, so runs happen one at a time.
            return read.computeIfAbsent(what + path + new File(path).length(), key -> run(command));
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        // Any other key maps to "none", which matches no line, so it returns null.
        String name = key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "width"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "height"
                : key == MediaMetadataRetriever.METADATA_KEY_DURATION ? "duration" : "none";
        // ffprobe prints one "name=value" line per entry, such as "width=1280" or
        // "duration=12.345000".
        Matcher value = Pattern.compile(name + "=([0-9.]+)").matcher(new String(once("probe", "ffprobe", "-v", "error",
                "-select_streams", "v:0", "-show_entries", "stream=width,height:format=duration", "-of", "default=nw=1", path)));
        if (!value.find()) {
            return null;
        }
        // Duration goes from seconds to milliseconds: 12.345 becomes "12345". Width and height are
        // passed through as printed.
        return name.equals("duration") ? String.valueOf(Math.round(Double.parseDouble(value.group(1)) * 1000)) : value.group(1);
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        return null;
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // "null" is ffmpeg's pass-through filter, so the frame comes at full size.
        return frame(timeUs, "null");
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return getFrameAtTime(timeUs, option);
    }

    /** A frame scaled to fit in that size, its proportions kept (the thumbnails of large videos). */
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        return frame(timeUs, "scale=" + dstWidth + ":" + dstHeight + ":force_original_aspect_ratio=decrease");
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight, MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
    }

    /** The frame at that time, through that ffmpeg filter. */
    private Bitmap frame(long timeUs, String filter) {
        // For example, 2500000 µs becomes "-ss 2.5". The PNG goes to standard output. The result
        // is empty when ffmpeg fails, and then the method returns null.
        byte[] png = once("frame" + timeUs + filter, "ffmpeg", "-v", "error", "-ss", String.valueOf(timeUs / 1e6), "-i", path,
                "-frames:v", "1", "-vf", filter, "-f", "image2pipe", "-c:v", "png", "-");
        return png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Runs a command of the machine and gives what it printed. */
    static byte[] run(String... command) {
        try {
            // Standard error is discarded so a full error pipe can never stall the process.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Closing standard input means the command never waits for input.
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            process.getInputStream().transferTo(out);
            // The exit code is ignored. Failure shows only as empty or short output.
            process.waitFor();
            return out.toByteArray();
        } catch (IOException | InterruptedException e) {
            // Turns a failure to run into a failed test.
            throw new AssertionError(e);
        }
    }
}
