/*
 * Checked exception whose constructor always passes one fixed message and one shared static
 * Throwable as its cause, so every instance reports identical text and cause.
 */
package com.pelvomex.xiaoniut.inputverification;

/**
 * 未知验证错误
 * 
 */
public class UnknownVerifyException extends Exception 
{
	private static final long serialVersionUID = -2054708123430673774L;
	private final static String msg = "UnknownVerifyException";
	private static final Throwable throwable=new Throwable("Verfication terencounter an unknown error, this may clause by that some parameters is null.");
	public UnknownVerifyException()
    {
    	super(msg ,throwable);
    }
}
