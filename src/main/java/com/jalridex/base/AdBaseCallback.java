package com.jalridex.base;

/**
 * Common type of every ad callback, so AdBaseIml and AdBaseShow can hold any of them.
 */
public interface AdBaseCallback {
}
