/*
 * Callback contract: an id, a typed success result, or a KimCommendException.
 */
package com.garralin.kim.callback;

import com.garralin.kim.exception.KimCommendException;

public interface IKimCommonCallback<T> {

    String id();

    void onSuccess(T t);

    void onError(KimCommendException kimException);
}
