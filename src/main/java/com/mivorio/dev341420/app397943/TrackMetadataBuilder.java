package com.mivorio.dev341420.app397943;

/**
 * Collects track fields for TrackInfo; every field starts as "" and no setter ever stores
 * null.
 */
public final class TrackMetadataBuilder {
    String album = "";
    String artist = "";
    String duration = "";
    String genre = "";
    String title = "";
    String year = "";

    /**
     * Passes the builder itself, so later setter calls do not affect an already built object.
     */
    public final TrackInfo build() {
        return new TrackInfo(this);
    }

    /**
     * Each setter maps null to "" and returns this so calls can be chained.
     */
    public final TrackMetadataBuilder setTitle(String title) {
        String str;
        if (title == null) {
            str = "";
        } else {
            str = title;
        }
        this.title = str;
        return this;
    }

    public final TrackMetadataBuilder setArtist(String artist) {
        String str;
        if (artist == null) {
            str = "";
        } else {
            str = artist;
        }
        this.artist = str;
        return this;
    }

    public final TrackMetadataBuilder setAlbum(String album) {
        String str;
        if (album == null) {
            str = "";
        } else {
            str = album;
        }
        this.album = str;
        return this;
    }

    public final TrackMetadataBuilder setYear(String year) {
        String str;
        if (year == null) {
            str = "";
        } else {
            str = year;
        }
        this.year = str;
        return this;
    }

    public final TrackMetadataBuilder setDuration(String duration) {
        String str;
        if (duration == null) {
            str = "";
        } else {
            str = duration;
        }
        this.duration = str;
        return this;
    }

    public final TrackMetadataBuilder setGenre(String genre) {
        String str;
        if (genre == null) {
            str = "";
        } else {
            str = genre;
        }
        this.genre = str;
        return this;
    }
}
