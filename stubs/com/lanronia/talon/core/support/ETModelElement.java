/*
 * Stand-in for the maker's model element (not available): an element type and its data.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;

public class ETModelElement {
	private final Object data;

	public ETModelElement(ETElementTypeEnum elementType, Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
