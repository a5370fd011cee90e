/*
 * Stand-in for the maker's presentation element interface (not available): a labelled tree node.
 */
package com.lanronia.talon.core.model;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.support.ETModelElement;

public interface IETPresentationElement {
	String getLabel();

	ETElementTypeEnum getElementType();

	ETModelElement getModelElement();

	void setInternal(boolean internal);

	void addChild(IETPresentationElement child);

	void removeChild(IETPresentationElement child);

	boolean hasChildren();
}
