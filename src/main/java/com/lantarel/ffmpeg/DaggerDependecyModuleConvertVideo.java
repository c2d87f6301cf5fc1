/*
 * A Dagger module that lets the three screens named in injects receive an FFmpeg; each request
 * calls FFmpeg.getInstance with the context handed to the constructor.
 */
package com.lantarel.ffmpeg;

import android.content.Context;

import com.lantarel.activity.EditVideoActivity;
import com.lantarel.activity.PlayingVideo_Activity;
import com.lantarel.fragment.VideoUploadingOptions;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the video screens their FFmpeg.
 */
@Module(injects = {PlayingVideo_Activity.class, VideoUploadingOptions.class, EditVideoActivity.class})
public class DaggerDependecyModuleConvertVideo {

    private final Context context;

    public DaggerDependecyModuleConvertVideo(Context context) {
        this.context = context;
    }

    @Provides
    FFmpeg provideFFmpeg() {
        // The context stored by the constructor is the one FFmpeg gets; the module must be built
        // with it before injection.
        return FFmpeg.getInstance(context);
    }
}
