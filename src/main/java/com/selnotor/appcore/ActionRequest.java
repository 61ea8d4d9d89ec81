package com.selnotor.appcore;

/** An action asked by the offer-wall page: its number and the page's function to call back. */
public class ActionRequest {
    public int action;
    public String callback;
}
