/*
 * Stand-in for the maker's valued enum base class (not available): hands on to commons-lang's
 * ValuedEnum, whose static lookups serve the subclasses.
 */
package com.lanronia.common.datasource.commons.support;

public abstract class ValuedEnum extends org.apache.commons.lang.enums.ValuedEnum {
	private static final long serialVersionUID = 1L;

	protected ValuedEnum(String name, int value) {
		super(name, value);
	}
}
