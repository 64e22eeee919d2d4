/*
 * Base callback whose id() is its toString(), by default class name plus hash.
 */
package com.garralin.kim.callback;

public abstract class AbsKimCommonCallback<T> implements IKimCommonCallback<T> {

    @Override
    public String id() {
        return toString();
    }

}
