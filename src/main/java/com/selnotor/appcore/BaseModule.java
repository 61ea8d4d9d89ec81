package com.selnotor.appcore;

/** Base of the parts AdManager holds. */
public abstract class BaseModule {
}
