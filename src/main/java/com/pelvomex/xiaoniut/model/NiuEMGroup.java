/*
 * Serializable subclass of EMGroup, built from a group name.
 */
package com.pelvomex.xiaoniut.model;

import com.easemob.chat.EMGroup;

import java.io.Serializable;

public class NiuEMGroup extends EMGroup implements Serializable {

	public NiuEMGroup(String name) {
		super(name);
	}

}
