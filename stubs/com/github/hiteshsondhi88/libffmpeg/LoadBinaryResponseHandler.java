// Stand-in for libffmpeg's com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler.
// A plain stand-in: the callbacks of FFmpeg.loadBinary, delivered on the main looper; the app
// overrides the ones it needs.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Lacks the library's onStart callback.
 */
public class LoadBinaryResponseHandler {

    /** ffmpeg was found and can be run. */
    public void onSuccess() {
    }

    /** No ffmpeg was found. */
    public void onFailure() {
    }

    /** Always comes last, after onSuccess or onFailure. */
    public void onFinish() {
    }
}
