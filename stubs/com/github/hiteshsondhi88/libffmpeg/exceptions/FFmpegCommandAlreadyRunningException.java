// Stand-in for libffmpeg's (com.github.hiteshsondhi88.libffmpeg) FFmpegCommandAlreadyRunningException.
// A plain stand-in: thrown by FFmpeg.execute while the instance still runs a command.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
