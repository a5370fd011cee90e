package com.lanronia.dboptimizer.core.license;

/**
 * The workflows a trial licence counts uses of.
 */
public enum Workflow {
	PROFILE,
	TUNE
}
