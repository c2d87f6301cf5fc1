// Stand-in for libffmpeg's (com.github.hiteshsondhi88.libffmpeg) FFmpegNotSupportedException.
// A plain stand-in: declared by FFmpeg.loadBinary. The stand-in runs the host's ffmpeg, which no
// device architecture rules out, so it reports a missing ffmpeg through onFailure instead.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
