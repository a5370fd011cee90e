/*
 * Stand-in for the maker's datasource content provider (not available): its connection state.
 */
package com.lanronia.talon.core.support;

public interface IETContentProvider {
	boolean isConnected();
}
