/*
 * Typed result callback carrying a public reflective Type for its result.
 */
package org.solsalin.inface;

import java.lang.reflect.Type;

public abstract class UDPCallback<T>  {

    public Type type;
    public abstract void success(T tHttpResult);
    public abstract void fail(String json);
}
