/*
 * Declares no fields or methods, so it carries no behavior.
 */
package com.pelvomex.xiaoniut.utils;

public class TestData
{
}
