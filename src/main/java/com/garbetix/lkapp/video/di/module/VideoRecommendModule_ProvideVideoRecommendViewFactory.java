/*
 * Supplies the recommended videos screen's view contract to the Dagger graph by asking the held
 * module for it on every get() call. The static provideVideoRecommendView makes that call and
 * turns a null result into a NullPointerException, so the view handed out is never null.
 */
package com.garbetix.lkapp.video.di.module;

import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class VideoRecommendModule_ProvideVideoRecommendViewFactory implements Factory<VideoRecommendContract.View> {
    private final VideoRecommendModule module;

    public VideoRecommendModule_ProvideVideoRecommendViewFactory(VideoRecommendModule module) {
        this.module = module;
    }

    @Override
    public VideoRecommendContract.View get() {
        return provideVideoRecommendView(module);
    }

    // Only stores the module; nothing is provided until get().
    public static VideoRecommendModule_ProvideVideoRecommendViewFactory create(
            VideoRecommendModule module) {
        return new VideoRecommendModule_ProvideVideoRecommendViewFactory(module);
    }

    // Callable with any module instance; the null check is the only step added around the module's
    // own method.
    public static VideoRecommendContract.View provideVideoRecommendView(VideoRecommendModule instance) {
        return Preconditions.checkNotNull(instance.provideVideoRecommendView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
