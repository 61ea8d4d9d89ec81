package com.selnotor.appcore;

/**
 * Base of the records read from the ad network's JSON answers.
 */
public class BaseParams {
}
