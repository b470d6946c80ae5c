/*
 * Serializable base whose classType starts as the simple name of the runtime subclass, so each
 * subclass reports its own name unless setClassType replaces it.
 */
package com.rentedex.cmp.plugins.signature.entity;

import java.io.Serializable;

public class MBaseVO implements Serializable {

	private static final long serialVersionUID = 4442220368183624873L;

    private String classType = this.getClass().getSimpleName();

	public String getClassType() {
		return this.classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}
}
