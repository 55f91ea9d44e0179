/*
 * Kinds of source PlayerController records; NONE until one is set.
 */
package com.mivorio.dev341420.app397943;

public enum DataSourceType {
    NONE,
    FILE_DESCRIPTOR,
    PATH_OR_URL,
    CONTENT_URI
}
