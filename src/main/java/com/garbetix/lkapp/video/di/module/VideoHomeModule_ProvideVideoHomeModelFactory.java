/*
 * Supplies the video home screen's model contract to the Dagger graph by taking a concrete
 * VideoHomeModel from modelProvider and passing it to the module's provides method. Each get()
 * call asks the provider again, so whether callers share one instance depends on how that provider
 * is scoped. The static provideVideoHomeModel does the actual call and turns a null result into a
 * NullPointerException with a fixed message.
 */
package com.garbetix.lkapp.video.di.module;

import com.garbetix.lkapp.video.mvp.contract.VideoHomeContract;
import com.garbetix.lkapp.video.mvp.model.VideoHomeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class VideoHomeModule_ProvideVideoHomeModelFactory implements Factory<VideoHomeContract.Model> {
    private final VideoHomeModule module;

    private final Provider<VideoHomeModel> modelProvider;

    public VideoHomeModule_ProvideVideoHomeModelFactory(VideoHomeModule module,
                                                        Provider<VideoHomeModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public VideoHomeContract.Model get() {
        return provideVideoHomeModel(module, modelProvider.get());
    }

    // Only stores both arguments; neither the module nor the provider is touched until get() runs.
    public static VideoHomeModule_ProvideVideoHomeModelFactory create(VideoHomeModule module,
                                                                      Provider<VideoHomeModel> modelProvider) {
        return new VideoHomeModule_ProvideVideoHomeModelFactory(module, modelProvider);
    }

    public static VideoHomeContract.Model provideVideoHomeModel(VideoHomeModule instance,
                                                                VideoHomeModel model) {
        return Preconditions.checkNotNull(instance.provideVideoHomeModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
