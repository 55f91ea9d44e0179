/*
 * Empty marker type that only this package can construct.
 */
package com.mivorio.dev341420.app397943;

public final class ConstructorTag {
	ConstructorTag() {}
}
