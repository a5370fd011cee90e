/*
 * Stand-in for the maker's presentation element (not available): a tree node that is its own
 * IWorkbenchAdapter, so workbench content providers find its children; toString() is its label.
 */
package com.lanronia.talon.ui.model;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.ETModelElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ETPresentationElement implements IETPresentationElement, IWorkbenchAdapter {
	private final String label;
	private final ETElementTypeEnum elementType;
	private final ETModelElement modelElement;
	private IETPresentationElement parent;
	private boolean internal;
	private final List<IETPresentationElement> children = new ArrayList<>();

	public ETPresentationElement(String label) {
		this(label, null, null, null);
	}

	public ETPresentationElement(String label, ETElementTypeEnum elementType, IETPresentationElement parent,
			ETModelElement modelElement) {
		this.label = label;
		this.elementType = elementType;
		this.parent = parent;
		this.modelElement = modelElement;
	}

	public String getLabel() {
		return label;
	}

	public ETElementTypeEnum getElementType() {
		return elementType;
	}

	public ETModelElement getModelElement() {
		return modelElement;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public void addChild(IETPresentationElement child) {
		children.add(child);
		if (child instanceof ETPresentationElement) {
			((ETPresentationElement) child).parent = this;
		}
	}

	public void removeChild(IETPresentationElement child) {
		children.remove(child);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public Object[] getChildren(Object o) {
		return children.toArray();
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		return null;
	}

	public String getLabel(Object o) {
		return label;
	}

	public Object getParent(Object o) {
		return parent;
	}

	@Override
	public String toString() {
		return label;
	}
}
