// Stand-in for MVPArms 2.5 (com.jess.arms, not served): hands out the app's Retrofit services.
package com.jess.arms.integration;

public interface IRepositoryManager {

    <T> T obtainRetrofitService(Class<T> service);
}
