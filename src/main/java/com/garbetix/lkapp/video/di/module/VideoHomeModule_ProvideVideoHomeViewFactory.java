/*
 * Supplies the video home screen's view contract to the Dagger graph by asking the held module for
 * it on every get() call. The static provideVideoHomeView makes that call and turns a null result
 * into a NullPointerException, so consumers of this factory never receive null.
 */
package com.garbetix.lkapp.video.di.module;

import com.garbetix.lkapp.video.mvp.contract.VideoHomeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class VideoHomeModule_ProvideVideoHomeViewFactory implements Factory<VideoHomeContract.View> {
    private final VideoHomeModule module;

    public VideoHomeModule_ProvideVideoHomeViewFactory(VideoHomeModule module) {
        this.module = module;
    }

    @Override
    public VideoHomeContract.View get() {
        return provideVideoHomeView(module);
    }

    // Only wraps the module; no view is requested until get().
    public static VideoHomeModule_ProvideVideoHomeViewFactory create(VideoHomeModule module) {
        return new VideoHomeModule_ProvideVideoHomeViewFactory(module);
    }

    public static VideoHomeContract.View provideVideoHomeView(VideoHomeModule instance) {
        return Preconditions.checkNotNull(instance.provideVideoHomeView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
