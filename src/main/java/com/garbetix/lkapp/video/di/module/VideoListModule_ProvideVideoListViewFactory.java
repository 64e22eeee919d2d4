/*
 * Supplies the video list screen's view contract to the Dagger graph by calling the held module
 * each time get() runs. The static provideVideoListView does that call and throws a
 * NullPointerException if the module returns null, so a null view never reaches the caller.
 */
package com.garbetix.lkapp.video.di.module;

import com.garbetix.lkapp.video.mvp.contract.VideoListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class VideoListModule_ProvideVideoListViewFactory implements Factory<VideoListContract.View> {
    private final VideoListModule module;

    public VideoListModule_ProvideVideoListViewFactory(VideoListModule module) {
        this.module = module;
    }

    @Override
    public VideoListContract.View get() {
        return provideVideoListView(module);
    }

    // Only stores the module; nothing is provided yet.
    public static VideoListModule_ProvideVideoListViewFactory create(VideoListModule module) {
        return new VideoListModule_ProvideVideoListViewFactory(module);
    }

    public static VideoListContract.View provideVideoListView(VideoListModule instance) {
        return Preconditions.checkNotNull(instance.provideVideoListView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
