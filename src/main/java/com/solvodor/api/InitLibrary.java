package com.solvodor.api;

/**
 * Loads the native libraries an audio component needs before it is used.
 */
public interface InitLibrary {

    void loadLibrary();
}
