package com.garbetix.lkapp.login.mvp;

import com.garralin.kim.KimManager;
import com.garralin.kim.callback.AbsKimVoidCallback;
import com.garralin.kim.exception.KimCommendException;
import com.garbetix.lkapp.tools.SLog;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Wraps the callback-based Kim login in an Observable.
 */

public class ImLoginConverter {
    /**
     * Login starts when this method is called, not when the result is subscribed to.
     */
    public static Observable<Boolean> loginToIm(String loginld) {
        // An AsyncSubject keeps the outcome, so a subscriber arriving after the callback fired
        // still receives true or the error.
        AsyncSubject<Boolean> result = AsyncSubject.create();
        KimManager.getInstance().login(loginld, new AbsKimVoidCallback() {
            @Override
            public void onSuccess(Void aVoid) {
                result.onNext(true);
                result.onComplete();
                SLog.i("Garralin", "login to kim success");

            }

            @Override
            public void onError(KimCommendException erroryr) {
                result.onError(erroryr);
                result.onComplete();
                SLog.i("Garralin", "login to kim error");
            }
        });
        return result;
    }
}
