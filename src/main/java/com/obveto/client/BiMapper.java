/*
 * A two-argument function type that combines an S and a T into an R.
 */
package com.obveto.client;

public interface BiMapper<S, T, R> {
    public R apply(S s, T t);
}
