/*
 * Keeps one shared ConstructorTag, created when this class is initialised.
 */
package com.mivorio.dev341420.app397943;

final class TagHolder {
	public static final ConstructorTag tag = new ConstructorTag();
}
