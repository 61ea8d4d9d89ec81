package com.selnotor.appcore;

/** Base of the fetchers that talk to the ad network directly. */
public abstract class BaseFetcher {
}
