// Stand-in for MVPArms 2.5 (com.jess.arms, not served): a model that reaches the network through the repository.
package com.jess.arms.mvp;

import com.jess.arms.integration.IRepositoryManager;

public class BaseModel implements IModel {
    protected IRepositoryManager mRepositoryManager;

    public BaseModel(IRepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }

    /**
     * The repository manager is shared by the whole app, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
