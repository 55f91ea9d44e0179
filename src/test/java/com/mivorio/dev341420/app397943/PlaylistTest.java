/*
 * Checks Playlist and AudioItem under Robolectric: whether two lists match or are the same object,
 * how stepping follows repeat mode and play order, lookups by item and by uri, and an AudioItem's
 * round trip through an Intent parcel. Every test builds its lists with the playlist helper, so
 * each list holds the same three tracks, with a live stream at index 2.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Builds a three-track list with the given id from four parallel arrays (uri, title,
     * description, type), one entry per track; the stream's description "live" is what the parcel
     * test reads back.
     */
    private static Playlist playlist(String id) {
        return new PlaylistExpander(id, "Title").addTracks(new String[] {"a.wav", "b.wav", "http://127.0.0.1/s"},
                new String[] {"A", "B", "S"}, new String[] {"", "", "live"}, new String[] {"asset", "file", "stream"}).build();
    }

    @Test
    public void matchesIsTheSameListAndIsIdenticalToTheSameObject() {
        // Two lists built from the same id and tracks match but are separate objects, so
        // isIdenticalTo holds only for a list with itself; another id or null never matches.
        Playlist p = playlist("X"), copy = playlist("X");
        assertTrue(p.matches(copy) && !p.isIdenticalTo(copy) && p.isIdenticalTo(p));
        assertFalse(p.matches(playlist("Y")) || p.matches(null));
    }

    @Test
    public void stepsFollowRepeatModeAndPlayOrder() {
        // The first manual step lands on index 0, so a new list starts before its first track;
        // under OFF the fourth step leaves index 2 as it is.
        Playlist p = playlist("X");
        int[] expected = {0, 1, 2, 2};  // OFF: stops at the end
        for (int index : expected) {
            p.moveNext(PlaylistAdvance.MANUAL);
            assertEquals(index, p.getCurrentIndex());
        }
        p.movePrevious();
        assertEquals(1, p.getCurrentIndex());
        p.setRepeatMode(RepeatMode.ONE_TRACK);  // a manual step still moves on, but does not wrap
        p.moveNext(PlaylistAdvance.MANUAL);
        p.moveNext(PlaylistAdvance.MANUAL);
        // From index 1, the first step reaches 2 and the second stays on 2.
        assertEquals(2, p.getCurrentIndex());
        p.setRepeatMode(RepeatMode.ALL_TRACKS);
        p.moveNext(PlaylistAdvance.MANUAL);
        // ALL_TRACKS wraps both ways: next from 2 gives 0, and previous from 0 gives 2.
        assertEquals(0, p.getCurrentIndex());
        p.movePrevious();
        assertEquals(2, p.getCurrentIndex());

        Playlist s = playlist("S");
        s.setPlayOrder(PlayOrder.SHUFFLE);
        s.shuffle();
        assertTrue(s.hasSameOrder(s) && !s.hasSameOrder(p));
        Set<Integer> visited = new HashSet<Integer>();
        // Under SHUFFLE three manual steps visit each of the three indices once, and a fourth step
        // with repeat OFF stays on the last one.
        for (int i = 0; i < 3; i++) {
            s.moveNext(PlaylistAdvance.MANUAL);
            visited.add(s.getCurrentIndex());
        }
        assertEquals(3, visited.size());
        int last = s.getCurrentIndex();
        s.moveNext(PlaylistAdvance.MANUAL);
        assertEquals(last, s.getCurrentIndex());
    }

    @Test
    public void lookupsTellItemsApart() {
        Playlist p = playlist("X");
        // indexOf compares whole items, so the same uri with another title gives -1, while
        // indexOfUri finds the track by uri alone.
        assertEquals(-1, p.indexOf(new AudioItem("b.wav", "Other", "", TrackType.FILE, null)));
        assertEquals(1, p.indexOfUri("b.wav"));
        assertEquals(1, p.indexOf(p.getItem(1)));
        // An index past the end gives null rather than throwing.
        assertNull(p.getItem(3));
        // An empty item is not the same as another empty item, and an item is not the same as
        // null, yet two nulls count as the same.
        assertFalse(AudioItem.empty().isSameAs(AudioItem.empty()) || AudioItem.isSame(p.getItem(0), null));
        assertTrue(AudioItem.isSame(null, null));
    }

    @Test
    public void audioItemCrossesAnIntentParcel() {
        AudioItem item = playlist("X").getItem(2);
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("item", item).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // The unparcelled extras need a class loader that can find AudioItem before the item can
        // be read back.
        back.setExtrasClassLoader(AudioItem.class.getClassLoader());
        AudioItem copy = back.getParcelableExtra("item");
        // The copy is a new object that still counts as the same item, keeps its live-stream
        // source and keeps its description.
        assertTrue(copy != item && copy.isSameAs(item) && copy.getSource().isLiveStream());
        assertEquals("live", copy.getDescription());
    }
}
