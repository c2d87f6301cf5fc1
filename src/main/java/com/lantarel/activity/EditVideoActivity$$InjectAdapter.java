/*
 * Lets Dagger create an EditVideoActivity and fill its two injected FFmpeg fields. attach must run
 * first: it asks the linker for the FFmpeg binding under the same key twice, once per field.
 * getDependencies then reports both as member-injection needs, and get or injectMembers reads each
 * binding's current value into the matching field.
 */
package com.lantarel.activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EditVideoActivity$$InjectAdapter extends Binding<EditVideoActivity> implements Provider<EditVideoActivity>, MembersInjector<EditVideoActivity> {
  private Binding<FFmpeg> ffmpegCrop;
  private Binding<FFmpeg> ffmpegWaterMark;

  public EditVideoActivity$$InjectAdapter() {
    // The arguments are the provider key, the members key, false for not a singleton, and the
    // class used for loading.
    super("com.lantarel.activity.EditVideoActivity", "members/com.lantarel.activity.EditVideoActivity", false, EditVideoActivity.class);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    ffmpegCrop = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", EditVideoActivity.class, getClass().getClassLoader());
    ffmpegWaterMark = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", EditVideoActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ffmpegCrop);
    injectMembersBindings.add(ffmpegWaterMark);
  }

  @Override
  public EditVideoActivity get() {
    EditVideoActivity result = new EditVideoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditVideoActivity object) {
    object.ffmpegCrop = ffmpegCrop.get();
    object.ffmpegWaterMark = ffmpegWaterMark.get();
  }

}
