/*
 * Supplies and injects the three FFmpeg fields of VideoUploadingOptions through a Dagger 1
 * binding. attach must run before getDependencies, get or injectMembers, because it fills the
 * three bindings those methods read. get builds a fragment with the no-argument constructor and
 * then fills its fields through injectMembers.
 */
package com.lantarel.fragment;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects the FFmpeg fields of {@code VideoUploadingOptions}.
 */
public final class VideoUploadingOptions$$InjectAdapter extends Binding<VideoUploadingOptions> implements Provider<VideoUploadingOptions>, MembersInjector<VideoUploadingOptions> {
    private Binding<FFmpeg> ffmpegImage;
    private Binding<FFmpeg> ffmpegFilter;
    private Binding<FFmpeg> ffmpegText;

    public VideoUploadingOptions$$InjectAdapter() {
      // The first key provides the fragment, the second is its members-injection key, and false
      // marks the binding as not a singleton.
      super("com.lantarel.fragment.VideoUploadingOptions", "members/com.lantarel.fragment.VideoUploadingOptions", false, VideoUploadingOptions.class);
    }

    @Override
    public void attach(Linker linker) {
      // All three fields request the same FFmpeg key, so each receives what that single binding
      // provides.
      ffmpegImage = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", VideoUploadingOptions.class, getClass().getClassLoader());
      ffmpegFilter = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", VideoUploadingOptions.class, getClass().getClassLoader());
      ffmpegText = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", VideoUploadingOptions.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The bindings go only into the members set, since the fragment gets them as fields and not
      // as constructor arguments.
      injectMembersBindings.add(ffmpegImage);
      injectMembersBindings.add(ffmpegFilter);
      injectMembersBindings.add(ffmpegText);
    }

    @Override
    public VideoUploadingOptions get() {
      VideoUploadingOptions result = new VideoUploadingOptions();
      injectMembers(result);
      return result;
    }

    @Override
    public void injectMembers(VideoUploadingOptions object) {
      object.ffmpegImage = ffmpegImage.get();
      object.ffmpegFilter = ffmpegFilter.get();
      object.ffmpegText = ffmpegText.get();
    }
  }
