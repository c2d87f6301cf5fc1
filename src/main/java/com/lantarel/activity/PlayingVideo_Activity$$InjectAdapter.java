/*
 * Builds a PlayingVideo_Activity and fills its three FFmpeg fields for the Dagger 1 object graph.
 * attach asks the linker for one binding per field, getDependencies reports them as
 * member-injection dependencies, and injectMembers copies each binding's value into the matching
 * field. The linker must call attach before get or injectMembers, since the bindings stay null
 * until then.
 */
package com.lantarel.activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as the provider (get) and as the members injector for the activity.
 */
public final class PlayingVideo_Activity$$InjectAdapter extends Binding<PlayingVideo_Activity>
    implements Provider<PlayingVideo_Activity>, MembersInjector<PlayingVideo_Activity> {
  private Binding<FFmpeg> ffmpegImage;
  private Binding<FFmpeg> ffmpegFilter;
  private Binding<FFmpeg> ffmpegText;

  public PlayingVideo_Activity$$InjectAdapter() {
    // Passes the provide key, the members key, no singleton scope, and the class used to find
    // requesting code.
    super("com.lantarel.activity.PlayingVideo_Activity", "members/com.lantarel.activity.PlayingVideo_Activity", false, PlayingVideo_Activity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // All three fields ask for the same FFmpeg key, so they share one binding type; whether they
    // get one instance or three is up to that binding.
    ffmpegImage = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", PlayingVideo_Activity.class, getClass().getClassLoader());
    ffmpegFilter = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", PlayingVideo_Activity.class, getClass().getClassLoader());
    ffmpegText = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", PlayingVideo_Activity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to retrieve dependencies of the minimal bindings graph for
   * a given endpoint set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These go into the members set, because the activity is built with its no-argument
    // constructor and has no constructor dependencies.
    injectMembersBindings.add(ffmpegImage);
    injectMembersBindings.add(ffmpegFilter);
    injectMembersBindings.add(ffmpegText);
  }

  @Override
  public PlayingVideo_Activity get() {
    PlayingVideo_Activity result = new PlayingVideo_Activity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlayingVideo_Activity object) {
    object.ffmpegImage = ffmpegImage.get();
    object.ffmpegFilter = ffmpegFilter.get();
    object.ffmpegText = ffmpegText.get();
  }

}
