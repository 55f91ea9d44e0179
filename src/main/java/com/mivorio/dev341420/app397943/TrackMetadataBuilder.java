/*
 * Fluent builder fed by MetadataTask's extraction. Each setter maps null to "" and returns the
 * same builder so calls chain, and build passes the builder itself to TrackInfo's constructor; the
 * package-visible fields let TrackInfo in this package read them directly. Calling the same setter
 * twice keeps the last value.
 */
package com.mivorio.dev341420.app397943;

/**
 * Collects track fields for TrackInfo; every field starts as "" and no setter ever stores
 * null.
 */
public final class TrackMetadataBuilder {
    String album = "";
    String artist = "";
    /**
     * Kept as text exactly as the retriever gave it, such as a millisecond count; it is not parsed
     * here.
     */
    String duration = "";
    String genre = "";
    String title = "";
    /**
     * Also stored as text and never checked for format.
     */
    String year = "";

    public final TrackInfo build() {
        return new TrackInfo(this);
    }

    public final TrackMetadataBuilder setTitle(String title) {
        String value;
        // Null and an empty string both end up as "", so after the setter the two cases can no
        // longer be told apart.
        if (title == null) {
            value = "";
        } else {
            value = title;
        }
        this.title = value;
        return this;
    }

    public final TrackMetadataBuilder setArtist(String artist) {
        String value;
        if (artist == null) {
            value = "";
        } else {
            value = artist;
        }
        this.artist = value;
        return this;
    }

    public final TrackMetadataBuilder setAlbum(String album) {
        String value;
        if (album == null) {
            value = "";
        } else {
            value = album;
        }
        this.album = value;
        return this;
    }

    public final TrackMetadataBuilder setYear(String year) {
        String value;
        if (year == null) {
            value = "";
        } else {
            value = year;
        }
        this.year = value;
        return this;
    }

    public final TrackMetadataBuilder setDuration(String duration) {
        String value;
        if (duration == null) {
            value = "";
        } else {
            value = duration;
        }
        this.duration = value;
        return this;
    }

    public final TrackMetadataBuilder setGenre(String genre) {
        String value;
        if (genre == null) {
            value = "";
        } else {
            value = genre;
        }
        this.genre = value;
        return this;
    }
}
