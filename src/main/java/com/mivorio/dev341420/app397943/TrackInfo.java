package com.mivorio.dev341420.app397943;

/** Tags of one track, built by TrackMetadataBuilder; no field is ever null. */
public final class TrackInfo {
    /**
     * Built from an untouched builder, so its fields are whatever defaults TrackMetadataBuilder
     * starts with.
     */
    private static final TrackInfo EMPTY = new TrackMetadataBuilder().build();
    private final String title, artist, album, year, duration, genre;

    /**
     * Copies the builder's references once; later assignments on the builder don't reach this
     * instance.
     */
    TrackInfo(TrackMetadataBuilder b) {
        title = b.title;
        artist = b.artist;
        album = b.album;
        year = b.year;
        duration = b.duration;
        genre = b.genre;
    }

    /** The result of a failed lookup. */
    public static TrackInfo empty() {
        return EMPTY;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getYear() {
        return year;
    }

    public String getDuration() {
        return duration;
    }

    public String getGenre() {
        return genre;
    }
}
