/*
 * Supplies the video list screen's model contract to the Dagger graph by taking a concrete
 * VideoListModel from modelProvider and handing it to the module's provides method. The provider
 * is queried on every get() call, so instance sharing follows that provider's scoping. The static
 * provideVideoListModel performs the module call and replaces a null result with a
 * NullPointerException carrying a fixed message.
 */
package com.garbetix.lkapp.video.di.module;

import com.garbetix.lkapp.video.mvp.contract.VideoListContract;
import com.garbetix.lkapp.video.mvp.model.VideoListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class VideoListModule_ProvideVideoListModelFactory implements Factory<VideoListContract.Model> {
    private final VideoListModule module;

    private final Provider<VideoListModel> modelProvider;

    public VideoListModule_ProvideVideoListModelFactory(VideoListModule module,
                                                        Provider<VideoListModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public VideoListContract.Model get() {
        return provideVideoListModel(module, modelProvider.get());
    }

    // Just records the module and provider; no model is built until get() is called.
    public static VideoListModule_ProvideVideoListModelFactory create(VideoListModule module,
                                                                      Provider<VideoListModel> modelProvider) {
        return new VideoListModule_ProvideVideoListModelFactory(module, modelProvider);
    }

    public static VideoListContract.Model provideVideoListModel(VideoListModule instance,
                                                                VideoListModel model) {
        return Preconditions.checkNotNull(instance.provideVideoListModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
