package com.igexin.sdk.aidl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the push vendor's message service (com.igexin.sdk.aidl.GexinMsgService), which is
 * not published: it keeps the push messages on show, by message key.
 */
public class GexinMsgService {
	public static Map pushMessageMap = new ConcurrentHashMap();
}
