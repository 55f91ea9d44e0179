package com.mivorio.dev341420.app397943;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;

import java.io.File;
import java.io.IOException;

/**
 * What the twin screens Audio48814 and Audio48818 share (one template, other names): the list of
 * the screen's tracks, built from its track arrays or, when they hold a list file, through its
 * playlist manager; playback through the bound AudioService with a seek bar and time that follow
 * it and a time that blinks while paused; the cache status pass after binding; the track-info
 * dialogs. Each screen hands in its own helper classes, which use the members below.
 */
abstract class Audio48814_48818Screen extends SherlockListActivity implements View.OnClickListener
{
// Class Fields
    private static final String PKG = "com.mivorio.dev341420.app397943.";

    static boolean autoAdvanceEnabled = true;

// Instance Fields
    private final String name;
    private final Class<?> managerClass;
    private final int filesRes;
    private final int titlesRes;
    private final int descriptionsRes;
    private final int typesRes;
    private final int rowLayout;
    private final int backgroundImage;

    AudioService audioService;
    boolean serviceBound;
    AudioCacheService audioCacheService;
    boolean cacheServiceBound;
    AsyncTask loadTask;

    // Playlist
    Playlist playlist;
    boolean needsListRestore;
    private boolean playlistExpandable;

    // Player Views
    SeekBar seekBar;
    TextView timeCurrentView;
    boolean blinkVisible;

    private View trackInfoView;
    boolean showingTrackInfo;
    int trackInfoScrollY;
    String trackInfoTitle;
    String trackInfoArtist;
    String trackInfoAlbum;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    AudioItem trackInfoItem;
    TrackInfoTask infoTask;

    private final Handler uiHandler = new Handler();

    // The screen's own helpers, set by its constructor
    ServiceConnection audioServiceConnection;
    ServiceConnection cacheServiceConnection;
    Runnable seekRunnable;
    AutoHideController timeUpdater;
    SeekBar.OnSeekBarChangeListener seekBarListener;
    DialogInterface.OnClickListener infoClickListener;
    DialogInterface.OnCancelListener infoCancelListener;
    DialogInterface.OnCancelListener infoTaskCancelListener;
    Runnable infoErrorRunnable;

    /**
     * The playlist manager's results and the service's state changes, from onStart to onStop.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            String managerBroadcast = PKG + name + ".PlaylistManager.broadcast.";
            if ((managerBroadcast + "PLAYLIST_NOT_LOADED").equals(action))
            {
                // No saved copy young enough: the list is built again from the track arrays.
                expandPlaylist();
            }
            else if ((managerBroadcast + "PLAYLIST_LOADED").equals(action)
                    || (managerBroadcast + "PLAYLIST_EXPANDED").equals(action))
            {
                Playlist managerPlaylist = getManagerPlaylist();
                if (managerPlaylist != null)
                {
                    playlist = managerPlaylist;
                    updateListAdapter(getListView());
                    updateSeekBar();
                }
            }
            else if (isPlayingPlaylist())
            {
                // STATE_CHANGED: while paused the current time blinks; otherwise it shows steadily.
                if (PlayerState.valueOf(intent.getStringExtra(PKG + "extra.STATE")) == PlayerState.Paused)
                {
                    updatePlayPauseButtons(false);
                    timeUpdater.start();
                }
                else
                {
                    timeUpdater.stop();
                    timeCurrentView.setVisibility(View.VISIBLE);
                    updateSeekBar();
                }
                ((BaseAdapter)getListAdapter()).notifyDataSetChanged();
            }
        }
    };

    Audio48814_48818Screen(String name, Class<?> managerClass, int filesRes, int titlesRes, int descriptionsRes,
            int typesRes, int rowLayout, int backgroundImage)
    {
        this.name = name;
        this.managerClass = managerClass;
        this.filesRes = filesRes;
        this.titlesRes = titlesRes;
        this.descriptionsRes = descriptionsRes;
        this.typesRes = typesRes;
        this.rowLayout = rowLayout;
        this.backgroundImage = backgroundImage;
    }

    // The screen's playlist manager (its static API)
    abstract boolean isManagerLoading();

    abstract boolean isManagerSaving();

    abstract Playlist getManagerPlaylist();

    abstract void setManagerPlaylist(Playlist playlist);

    // The screen's helpers that are made for one task, item or view
    abstract AsyncTask newCacheTask();

    abstract Runnable newScrollRunnable(ScrollView scrollView);

    abstract Runnable newShowInfoRunnable(AudioItem item);

    abstract MetadataListener newMetadataListener(AudioItem item);

    abstract StreamInfoListener2 newStreamInfoListener(AudioItem item);

    /**
     * True only when a service is bound and its playlist matches this screen's playlist. Seeking
     * and the player controls act on the service only in that case.
     */
    final boolean isPlayingPlaylist()
    {
        return audioService != null && playlist != null && playlist.matches(audioService.getPlaylist());
    }

    /**
     * True when the cache service reports a file path for this URI and that file exists.
     */
    boolean isCached(String uri)
    {
        return audioCacheService != null && uri != null && uri.length() > 0
                && new File(audioCacheService.getFilePath(uri)).exists();
    }

    void setTimeCurrent(String text)
    {
        timeCurrentView.setText(text);
    }

    private void updatePlayPauseButtons(boolean isPlaying)
    {
        boolean playing = isPlaying && isPlayingPlaylist();
        findViewById(R.id.play).setVisibility(playing ? View.GONE : View.VISIBLE);
        findViewById(R.id.pause).setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /**
     * Enabled only while this playlist is the one the service plays. Progress polling runs only
     * while playing; seekRunnable reposts itself.
     */
    final void updateSeekBar()
    {
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        if (audioService == null || !isPlayingPlaylist())
        {
            seekBar.setEnabled(false);
        }
        else
        {
            seekBar.setEnabled(true);
            seekBar.removeCallbacks(seekRunnable);
            if (audioService.hasCurrentTrack())
            {
                ((TextView)findViewById(R.id.track_title)).setText(audioService.getNowPlayingText());
                int duration = audioService.getDuration();
                seekBar.setMax(duration);
                ((TextView)findViewById(R.id.time_total)).setText(TimeFormatter.format(Math.max(duration, 0)));
                // A position of -1 means none is known yet, so the bar shows 0:00.
                int position = audioService.getPosition();
                seekBar.setProgress(Math.max(position, 0));
                setTimeCurrent(TimeFormatter.format(Math.max(position, 0)));
                if (audioService.isPlaying())
                {
                    seekBar.postDelayed(seekRunnable, 1000);
                }
            }
            else
            {
                seekBar.setProgress(0);
                setTimeCurrent("0:00");
            }
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            updatePlayPauseButtons(audioService.isPlaying());
        }
    }

    void updateListAdapter(ListView list)
    {
        PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
        if (adapter == null)
        {
            setListAdapter(new PlaylistAdapter(this, playlist, rowLayout));
        }
        else
        {
            adapter.setPlaylist(playlist);
        }
    }

    /**
     * End of the audio service bind: the cache status pass runs on every connection.
     */
    final void finishConnect()
    {
        clearCacheState();
        loadTask = newCacheTask();
        loadTask.execute();
    }

    final void clearCacheState()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Sets the local index before handing the playlist to the service, so the service starts at
     * the chosen track.
     */
    private void playTrack(int position)
    {
        playlist.setCurrentIndex(position);
        if (audioService != null)
        {
            audioService.setPlaylist(playlist);
            audioService.notifyPlaylistChanged();
            audioService.setPending(false);
            startService(new Intent(audioService.getPlayAction(), null, this, AudioService.class)
                    .putExtra(PKG + "extra.TRACK_INDEX", position));
            updateSeekBar();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (audioService != null && playlist != null)
        {
            int id = v.getId();
            String action = null;
            if (id == R.id.play)
            {
                audioService.setPlaylist(playlist);
                audioService.notifyPlaylistChanged();
                action = audioService.getPlayAction();
            }
            else if (id == R.id.pause)
            {
                action = audioService.getPauseAction();
            }
            else if (isPlayingPlaylist())
            {
                // Previous and next drive the service only for its own playlist.
                action = id == R.id.prev ? audioService.getPreviousAction() : audioService.getNextAction();
            }
            if (action != null)
            {
                startService(new Intent(action, null, this, AudioService.class)
                        .putExtra(PKG + "extra.TRACK_INDEX", playlist.getCurrentIndex()));
            }
        }
    }

    private Intent managerIntent(String action)
    {
        return new Intent(PKG + name + ".PlaylistManager.action." + action, null, this, managerClass)
                .putExtra(PKG + "PlaylistManager.extra.FILENAME", name + "_playlist.json");
    }

    private PlaylistExpander newExpander()
    {
        return new PlaylistExpander(this)
                .setId(name + "/playlist_397943_341420_" + name.substring(5))
                .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                .setOwnerClassName(getClass().getName());
    }

    /**
     * Expansion runs in the manager service from the track arrays; the result is saved and then
     * announced by a PLAYLIST_EXPANDED broadcast.
     */
    final void expandPlaylist()
    {
        setManagerPlaylist(newExpander().build());
        startService(managerIntent("EXPAND")
                .putExtra(PKG + "PlaylistManager.extra.FILES_RES_ID", filesRes)
                .putExtra(PKG + "PlaylistManager.extra.TITLES_RES_ID", titlesRes)
                .putExtra(PKG + "PlaylistManager.extra.DESCRIPTIONS_RES_ID", descriptionsRes)
                .putExtra(PKG + "PlaylistManager.extra.TRACK_TYPES_RES_ID", typesRes)
                .putExtra(PKG + "PlaylistManager.extra.SAVE_AFTER_EXPANDING", true));
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.audio_list);

        ViewStub musicControlsStub = (ViewStub)findViewById(R.id.music_controls);
        musicControlsStub.setLayoutResource(R.layout.music_controls);
        musicControlsStub.inflate();
        for (int id : new int[] {R.id.play, R.id.pause, R.id.prev, R.id.next})
        {
            findViewById(id).setOnClickListener(this);
        }
        timeCurrentView = (TextView)findViewById(R.id.time_current);

        registerForContextMenu(getListView());
        ImageLoader.load((ImageView)findViewById(R.id.background_image), getResources(), backgroundImage);

        if (icicle != null)
        {
            showingTrackInfo = icicle.getBoolean("ShowingTrackInfo");
            trackInfoItem = icicle.getParcelable("GettingTrackInfo");
            trackInfoTitle = icicle.getString("TrackInfoTitle");
            trackInfoArtist = icicle.getString("TrackInfoArtist");
            trackInfoAlbum = icicle.getString("TrackInfoAlbum");
            trackInfoYear = icicle.getString("TrackInfoYear");
            trackInfoShoutcast = icicle.getString("TrackInfoShoutcast");
            trackInfoDescription = icicle.getString("TrackInfoDescription");
            trackInfoScrollY = icicle.getInt("TrackInfoScrollY", 0);
        }

        playlistExpandable = Playlist.isExpandable(this, typesRes, filesRes);
        if (!playlistExpandable)
        {
            playlist = newExpander().setResources(this, filesRes, titlesRes, descriptionsRes, typesRes).build();
            updateListAdapter(getListView());
        }
        else if (!isManagerLoading())
        {
            // A saved copy up to 86400000 ms (24 hours) old is used; the reply is a broadcast.
            // While the manager is loading already, its broadcast brings the playlist.
            startService(managerIntent("LOAD").putExtra(PKG + "PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L));
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
        AudioItem item = playlist != null ? playlist.getItem(position) : null;
        if (item != null)
        {
            menu.setHeaderTitle(item.getTitle());
            menu.add(6, position, 0, R.string.audio_context_menu_track_info);
        }
    }

    /**
     * Group 6 is the track info; the item id is the list position. The row may be gone by now
     * (another playlist came in): dialog 3 then reports that no info can be had.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
        if (item.getGroupId() != 6)
        {
            return super.onContextItemSelected(item);
        }
        trackInfoItem = playlist != null ? playlist.getItem(item.getItemId()) : null;
        showDialog(3);
        return true;
    }

    /**
     * Dialog ids: 2 is the track info view, 3 the spinner shown while the info is fetched.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == 2)
        {
            trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.track_info_dialog_title)
                    .setView(trackInfoView)
                    .setPositiveButton(android.R.string.ok, infoClickListener)
                    .setOnCancelListener(infoCancelListener)
                    .create();
        }
        if (id == 3)
        {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.getting_track_info));
            progressDialog.setIndeterminate(true);
            progressDialog.setOnCancelListener(infoTaskCancelListener);
            return progressDialog;
        }
        return super.onCreateDialog(id);
    }

    /**
     * An empty field hides its heading, divider line and text.
     */
    private void showInfoRow(int headingId, int lineId, int textId, String text)
    {
        int visibility = text != null && text.length() > 0 ? View.VISIBLE : View.GONE;
        trackInfoView.findViewById(headingId).setVisibility(visibility);
        trackInfoView.findViewById(lineId).setVisibility(visibility);
        TextView textView = (TextView)trackInfoView.findViewById(textId);
        textView.setText(text);
        textView.setVisibility(visibility);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        if (id == 2 && showingTrackInfo)
        {
            ((TextView)trackInfoView.findViewById(R.id.title_text)).setText(
                    trackInfoTitle != null && trackInfoTitle.length() > 0 ? trackInfoTitle
                            : getString(R.string.track_has_no_title));
            showInfoRow(R.id.artist_heading, R.id.artist_line, R.id.artist_text, trackInfoArtist);
            showInfoRow(R.id.album_heading, R.id.album_line, R.id.album_text, trackInfoAlbum);
            showInfoRow(R.id.year_heading, R.id.year_line, R.id.year_text, trackInfoYear);
            showInfoRow(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, trackInfoShoutcast);
            showInfoRow(R.id.description_heading, R.id.description_line, R.id.description_text, trackInfoDescription);
            // Posted so that the scroll restore happens after layout.
            ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
            scrollView.post(newScrollRunnable(scrollView));
        }
        else if (id == 3)
        {
            // The lookup that fits the track: a live stream's status page, a packaged asset's tags
            // or a file's tags. The callback closes this dialog and shows dialog 2.
            AudioItem item = trackInfoItem;
            if (item == null)
            {
                uiHandler.post(infoErrorRunnable);
            }
            else if (item.getSource().isLiveStream())
            {
                RemoteInfoTask task = new RemoteInfoTask(newStreamInfoListener(item));
                infoTask = task;
                task.execute(item.getUri());
            }
            else if (item.isAsset())
            {
                try
                {
                    AssetInfoTask task = new AssetInfoTask(newMetadataListener(item));
                    infoTask = task;
                    task.execute(getAssets().openFd(playlist.getFolder() + "/" + item.getUri()));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    infoTask = null;
                    trackInfoItem = null;
                    uiHandler.post(newShowInfoRunnable(item));
                }
            }
            else
            {
                MetadataTask task = new MetadataTask(newMetadataListener(item));
                infoTask = task;
                task.execute(item.getUri());
            }
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        playTrack(position);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("GettingTrackInfo", trackInfoItem);
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (showingTrackInfo && trackInfoView != null)
        {
            trackInfoScrollY = trackInfoView.getScrollY();
        }
        outState.putInt("TrackInfoScrollY", trackInfoScrollY);
        outState.putString("TrackInfoTitle", trackInfoTitle);
        outState.putString("TrackInfoArtist", trackInfoArtist);
        outState.putString("TrackInfoAlbum", trackInfoAlbum);
        outState.putString("TrackInfoYear", trackInfoYear);
        outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        outState.putString("TrackInfoDescription", trackInfoDescription);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The cache service first, so that it is there when the audio bind starts the cache pass.
        bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
        Intent intent = new Intent(PKG + "audio.action.START", null, this, AudioService.class);
        intent.putExtra(PKG + "extra.PLAYER_TYPE", 0);
        bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);

        IntentFilter filter = new IntentFilter(PKG + "broadcast.STATE_CHANGED");
        filter.addAction(PKG + name + ".PlaylistManager.broadcast.PLAYLIST_LOADED");
        filter.addAction(PKG + name + ".PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
        filter.addAction(PKG + name + ".PlaylistManager.broadcast.PLAYLIST_EXPANDED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receiver, filter);

        updateSeekBar();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Saved unless the manager is saving or expanding already.
        if (playlistExpandable && playlist != null && !isManagerSaving())
        {
            setManagerPlaylist(playlist);
            startService(managerIntent("SAVE"));
        }

        clearCacheState();
        unbindService(audioServiceConnection);
        unbindService(cacheServiceConnection);
        serviceBound = false;
        cacheServiceBound = false;
        unregisterReceiver(receiver);

        timeUpdater.stop();
        seekBar.removeCallbacks(seekRunnable);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (infoTask != null)
        {
            infoTask.cancel(true);
            infoTask = null;
        }
        trackInfoItem = null;
        audioService = null;
    }
}
