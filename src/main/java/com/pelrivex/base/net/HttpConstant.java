package com.pelrivex.base.net;

public class HttpConstant {

    /**
     * The code AbstractNetwork reports when a request fails before any HTTP status arrives.
     */
    public static final int HTTP_ERROR = -1;
}
