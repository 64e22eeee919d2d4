/*
 * Callback base for operations whose success carries no value, typed Void.
 */
package com.garralin.kim.callback;

public abstract class AbsKimVoidCallback extends AbsKimCommonCallback<Void>{
}
