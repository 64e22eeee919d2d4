/*
 * Supplies the recommended videos screen's model contract to the Dagger graph: get() takes a
 * concrete VideoRecommendModel from modelProvider and passes it, together with the stored module,
 * to the static provideVideoRecommendModel. That static method calls the module's provides method
 * and throws a NullPointerException with a fixed message if it returns null. The provider is asked
 * anew on every get(), so sharing depends on its scoping.
 */
package com.garbetix.lkapp.video.di.module;

import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract;
import com.garbetix.lkapp.video.mvp.model.VideoRecommendModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class VideoRecommendModule_ProvideVideoRecommendModelFactory implements Factory<VideoRecommendContract.Model> {
    private final VideoRecommendModule module;

    private final Provider<VideoRecommendModel> modelProvider;

    public VideoRecommendModule_ProvideVideoRecommendModelFactory(VideoRecommendModule module,
                                                                  Provider<VideoRecommendModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public VideoRecommendContract.Model get() {
        return provideVideoRecommendModel(module, modelProvider.get());
    }

    // Only keeps both arguments; no model is requested here.
    public static VideoRecommendModule_ProvideVideoRecommendModelFactory create(
            VideoRecommendModule module, Provider<VideoRecommendModel> modelProvider) {
        return new VideoRecommendModule_ProvideVideoRecommendModelFactory(module, modelProvider);
    }

    // Static so it can be called with a module and model directly; get() reaches it with the
    // stored module and a fresh provider value.
    public static VideoRecommendContract.Model provideVideoRecommendModel(VideoRecommendModule instance,
                                                                          VideoRecommendModel model) {
        return Preconditions.checkNotNull(instance.provideVideoRecommendModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
