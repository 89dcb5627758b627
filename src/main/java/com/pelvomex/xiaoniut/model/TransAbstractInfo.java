/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class TransAbstractInfo implements Serializable {
}
