/*
 * Mutable holder tied to its source: four strings that start empty, not null, and an empty entry
 * list.
 */
package com.mivorio.dev341420.app397943;

import java.util.ArrayList;
import java.util.List;

final class StreamMetadata {
	final MetadataSource owner;
	String primary;
	String secondary;
	String tertiary;
	String quaternary;
	List entries;

	StreamMetadata(final MetadataSource source) {
		owner = source;
		primary = "";
		secondary = "";
		tertiary = "";
		quaternary = "";
		entries = new ArrayList();
	}
}
