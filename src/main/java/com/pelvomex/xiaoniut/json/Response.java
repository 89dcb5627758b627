/*
 * Holds a parsed reply's header and body plus their JSON key names.
 */
package com.pelvomex.xiaoniut.json;

public class Response
{
	public static String RES_KEY_HEADER = "header";
	public static String RES_KEY_BODY = "body";

	public Object header;
	public Object body;

}
