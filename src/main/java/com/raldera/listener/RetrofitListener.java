/*
 * Typed result callback with a public Type field and an optional coded failure hook that does
 * nothing by default.
 */
package com.raldera.listener;

import java.lang.reflect.Type;

public abstract class RetrofitListener<T> {

    public Type type;

    public abstract void onSuccess(T result);

    public abstract void onFailure(String msg);

    public void onFailure(int code, String msg) {

    }
}
