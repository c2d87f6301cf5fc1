// Stand-in for libffmpeg's com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler.
// A plain stand-in: the callbacks of FFmpeg.execute, delivered on the main looper in the order
// onStart, onProgress (one per output line), onSuccess or onFailure, onFinish.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output (stdout and stderr together). */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with 0; the message is its whole output. */
    public void onSuccess(String message) {
    }

    /** ffmpeg could not be run or exited with an error; the message is its whole output. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
