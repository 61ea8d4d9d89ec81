package com.selnotor.appcore;

public class NetDisconnectException extends Exception {
    private static final long serialVersionUID = 1L;
}
