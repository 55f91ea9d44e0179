package com.mivorio.dev341420.app397943;

/** Owner of StreamMetadata; nothing in the app fills or reads either. */
final class MetadataSource {
}
