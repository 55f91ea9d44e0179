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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;

import java.io.File;
import java.io.IOException;

/**
 * What the playlist screens written after the first commit share: the track list from the
 * screen's AudioNNNNN_track_* arrays (through its playlist manager when a track is an expandable
 * list), the bound AudioService and AudioCacheService, the music controls and the track info
 * dialogs (2 shows the info, 3 spins while it is fetched). Each screen hands in its own helpers.
 */
abstract class PlaylistScreen extends SherlockListActivity implements View.OnClickListener
{
    /**
     * Prefix of every intent action and extra this screen shares with the services.
     */
    private static final String PKG = "com.mivorio.dev341420.app397943.";
    private static final String MANAGER_EXTRA = PKG + "PlaylistManager.extra.";

    static boolean autoAdvanceEnabled = true;

    // "AudioNNNNN": names the playlist id, its saved file and the manager's actions
    private final String screen;
    private final String playlistId;
    private final Class<?> manager; // null for a screen with none (Audio48767): its arrays hold no list entry
    private final int files, titles, descriptions, types, rowLayout, background;

    AudioService audioService;
    boolean serviceBound;
    AudioCacheService audioCacheService;
    boolean cacheServiceBound;
    // the screen's cache task, started by finishConnect()
    AsyncTask<?, ?, ?> loadTask;
    ServiceConnection audioServiceConnection;
    ServiceConnection cacheServiceConnection;

    Playlist playlist;
    boolean needsListRestore;
    private boolean playlistExpandable;

    SeekBar seekBar;
    Runnable seekRunnable;
    SeekBar.OnSeekBarChangeListener seekBarListener;
    TextView timeCurrentView;
    boolean blinkVisible;
    AutoHideController timeUpdater;

    TrackInfoTask infoTask;
    AudioItem trackInfoItem;
    int trackInfoScrollY;
    boolean showingTrackInfo;
    String trackInfoTitle;
    String trackInfoArtist;
    String trackInfoAlbum;
    String trackInfoYear;
    String trackInfoGenre;
    String trackInfoTrackTitle;
    String trackInfoShoutcast;
    String trackInfoDescription;
    private View trackInfoView;

    final Handler uiHandler = new Handler();

    // The service's state changes drive the controls and its errors show in the title; the manager's
    // replies bring an expandable list.
    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Matched by suffix. Ignored unless the service is playing this screen's list.
            if (action.endsWith("broadcast.STATE_CHANGED") && isPlayingPlaylist())
            {
                // The extra must be an exact PlayerState name, as stored by name().
                if (PlayerState.valueOf(intent.getStringExtra(PKG + "extra.STATE")) == PlayerState.Paused)
                {
                    updatePlayPauseButtons(false);
                    // While paused the updater runs. Any other state stops it and leaves the time
                    // shown.
                    timeUpdater.start();
                }
                else
                {
                    timeUpdater.stop();
                    if (timeCurrentView != null)
                    {
                        timeCurrentView.setVisibility(View.VISIBLE);
                    }
                    updateSeekBar();
                }
                ((BaseAdapter)getListAdapter()).notifyDataSetChanged();
            }
            else if (action.equals(PKG + "broadcast.ERROR"))
            {
                String message = intent.getStringExtra(PKG + "extra.ERROR_MESSAGE");
                if (message != null)
                {
                    setTrackTitle(message);
                }
            }
            else if (action.endsWith(".PLAYLIST_NOT_LOADED"))
            {
                // No saved copy was usable, so the screen asks for a fresh expansion.
                expandPlaylist();
            }
            else if (action.endsWith(".PLAYLIST_LOADED") || action.endsWith(".PLAYLIST_EXPANDED"))
            {
                Playlist managed = getManagedPlaylist();
                if (managed != null)
                {
                    // The managed list is the screen's; the service takes it when it has none or plays
                    // this list.
                    playlist = managed;
                    if (audioService != null && (audioService.getPlaylist() == null || isPlayingPlaylist()))
                    {
                        audioService.setPlaylist(playlist);
                        audioService.notifyPlaylistChanged();
                    }
                    // Redraws the rows, and may run a pending restore now that a list exists.
                    updateListAdapter(getListView());
                }
            }
        }
    };

    PlaylistScreen(String screen, Class<?> manager, int files, int titles, int descriptions, int types,
            int rowLayout, int background)
    {
        this.screen = screen;
        // Example: "Audio48907" gives "Audio48907/playlist_397943_341420_48907". The screen name
        // must be "Audio" followed by the number, since substring(5) drops those five letters.
        this.playlistId = screen + "/playlist_397943_341420_" + screen.substring(5);
        this.manager = manager;
        this.files = files;
        this.titles = titles;
        this.descriptions = descriptions;
        this.types = types;
        this.rowLayout = rowLayout;
        this.background = background;
    }

    abstract Playlist getManagedPlaylist();

    abstract void setManagedPlaylist(Playlist managed);

    abstract Runnable scrollTask(ScrollView scrollView);

    abstract Runnable trackInfoError();

    abstract Runnable trackInfoFallback(AudioItem item);

    abstract MetadataListener trackInfoCallback(AudioItem item);

    abstract StreamInfoListener2 streamInfoCallback(AudioItem item);

    /** The screen's cache task, a new one for each bind to the audio service; none by default. */
    AsyncTask<?, ?, ?> newCacheTask()
    {
        return null;
    }

    /** Starts the screen's cache task once the audio service is bound. */
    void finishConnect()
    {
        // A new task is made on each bind. The previous one is cancelled in onStop through
        // clearCacheState.
        loadTask = newCacheTask();
        if (loadTask != null)
        {
            loadTask.execute();
        }
    }

    /** Cancels the screen's cache task. */
    void clearCacheState()
    {
        if (loadTask != null)
        {
            // cancel(true) may also interrupt the task's running thread.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * The status of the screen's manager (null with none): no LOAD while it loads or expands, a
     * catch-up on restart, and the list saved on stop unless it saves or expands.
     */
    abstract PlaylistStatus managerStatus();

    /** True when the cache service holds a file path for this URI and that file exists. */
    boolean isCached(String uri)
    {
        // A null or empty URI, or an unbound cache service, counts as not cached.
        return audioCacheService != null && uri != null && uri.length() > 0
                && new File(audioCacheService.getFilePath(uri)).exists();
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.audio_list);

        ViewStub musicControlsStub = (ViewStub)findViewById(R.id.music_controls);
        musicControlsStub.setLayoutResource(R.layout.music_controls);
        musicControlsStub.inflate();
        // All four controls are handled by onClick.
        for (int id : new int[] {R.id.play, R.id.pause, R.id.prev, R.id.next})
        {
            findViewById(id).setOnClickListener(this);
        }
        registerForContextMenu(getListView());
        ImageLoader.load((ImageView)findViewById(R.id.background_image), getResources(), background);

        // Restores the info dialog's fields after the activity is recreated.
        if (icicle != null)
        {
            showingTrackInfo = icicle.getBoolean("ShowingTrackInfo");
            trackInfoItem = icicle.getParcelable("GettingTrackInfo");
            trackInfoTitle = icicle.getString("TrackInfoTitle");
            trackInfoArtist = icicle.getString("TrackInfoArtist");
            trackInfoAlbum = icicle.getString("TrackInfoAlbum");
            trackInfoYear = icicle.getString("TrackInfoYear");
            trackInfoGenre = icicle.getString("TrackInfoGenre");
            trackInfoTrackTitle = icicle.getString("TrackInfoTrackTitle");
            trackInfoShoutcast = icicle.getString("TrackInfoShoutcast");
            trackInfoDescription = icicle.getString("TrackInfoDescription");
            trackInfoScrollY = icicle.getInt("TrackInfoScrollY", 0);
        }

        // Decided once here from the arrays; onRestart and onStop rely on it.
        playlistExpandable = Playlist.isExpandable(this, types, files);
        if (playlistExpandable)
        {
            // While the manager loads or expands already, its broadcast brings the list.
            PlaylistStatus status = managerStatus();
            if (status != PlaylistStatus.LOADING && status != PlaylistStatus.EXPANDING)
            {
                loadPlaylist();
            }
        }
        else
        {
            // Built at once on the main thread from the screen's arrays.
            playlist = new PlaylistExpander(this)
                    .setId(playlistId)
                    .setResources(this, files, titles, descriptions, types)
                    .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                    .setOwnerClassName(getClass().getName())
                    .build();
            updateListAdapter(getListView());
        }
    }

    private Intent managerIntent(String action)
    {
        // Example: screen "Audio48907" sends action
        // "com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.action.LOAD" and file
        // "Audio48907_playlist.json".
        return new Intent(PKG + screen + ".PlaylistManager.action." + action, null, getApplicationContext(), manager)
                .putExtra(MANAGER_EXTRA + "FILENAME", screen + "_playlist.json");
    }

    /** A saved copy up to a day old is reused; otherwise PLAYLIST_NOT_LOADED asks for an expansion. */
    private void loadPlaylist()
    {
        // 86400000 ms = 24 × 60 × 60 × 1000, one day.
        startService(managerIntent("LOAD").putExtra(MANAGER_EXTRA + "MAX_AGE_MILLISECS", 86400000L));
    }

    /** The manager builds the list from the arrays, expanding the list entries, and saves it. */
    final void expandPlaylist()
    {
        // The handed-over list has this id and owner but no tracks. Creating the expander also
        // stores the app context needed later for asset lists.
        setManagedPlaylist(new PlaylistExpander(this)
                .setId(playlistId)
                .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                .setOwnerClassName(getClass().getName())
                .build());
        // The manager gets resource ids rather than strings and reads the arrays itself.
        startService(managerIntent("EXPAND")
                .putExtra(MANAGER_EXTRA + "FILES_RES_ID", files)
                .putExtra(MANAGER_EXTRA + "TITLES_RES_ID", titles)
                .putExtra(MANAGER_EXTRA + "DESCRIPTIONS_RES_ID", descriptions)
                .putExtra(MANAGER_EXTRA + "TRACK_TYPES_RES_ID", types)
                .putExtra(MANAGER_EXTRA + "SAVE_AFTER_EXPANDING", true));
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The cache service is bound first, so the cache task started on the audio bind finds it.
        // Both are unbound in onStop, connected by then or not.
        bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
        Intent intent = new Intent(PKG + "audio.action.START", null, this, AudioService.class);
        intent.putExtra(PKG + "extra.PLAYER_TYPE", 0);
        bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);

        IntentFilter filter = new IntentFilter(PKG + "broadcast.STATE_CHANGED");
        filter.addAction(PKG + "broadcast.ERROR");
        // Replies use per-screen action names, so another screen's manager does not reach this
        // receiver.
        for (String reply : new String[] {"PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED", "PLAYLIST_EXPANDED"})
        {
            filter.addAction(PKG + screen + ".PlaylistManager.broadcast." + reply);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receiver, filter);

        updateSeekBar();
    }

    /** The manager's broadcasts are missed while stopped: catches up with what it did meanwhile. */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        // A non-expandable screen has no manager to ask.
        PlaylistStatus status = playlistExpandable ? managerStatus() : null;
        if (status == PlaylistStatus.EXPANDED)
        {
            expandPlaylist();
        }
        else if (status == PlaylistStatus.SAVED)
        {
            loadPlaylist();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // The list goes back to the manager to be saved, unless it saves or expands already.
        PlaylistStatus status = playlistExpandable && playlist != null ? managerStatus() : null;
        // A null status means no manager to hand the list to: a non-expandable screen, or no list
        // yet.
        if (status != null && status != PlaylistStatus.SAVING && status != PlaylistStatus.EXPANDING)
        {
            setManagedPlaylist(playlist);
            startService(managerIntent("SAVE"));
        }
        // Cancelled here because the next bind starts a new cache task.
        clearCacheState();
        // The blink and the progress polling start again from the next bind.
        timeUpdater.stop();
        // Stops the once-a-second progress updates posted by updateSeekBar.
        seekBar.removeCallbacks(seekRunnable);
        unbindService(cacheServiceConnection);
        cacheServiceBound = false;
        unbindService(audioServiceConnection);
        serviceBound = false;
        // Registered in onStart, so it is unregistered here to keep the two paired.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // A lookup still running after destroy would show its dialog on a dead window.
        if (infoTask != null)
        {
            infoTask.cancel(true);
            infoTask = null;
        }
        trackInfoItem = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // A lookup in progress survives recreation through its item.
        outState.putParcelable("GettingTrackInfo", trackInfoItem);
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (showingTrackInfo && trackInfoView != null)
        {
            // The scroll offset is read from the dialog only while it shows; otherwise the last
            // stored value is kept.
            trackInfoScrollY = trackInfoView.findViewById(R.id.scrollview).getScrollY();
        }
        outState.putInt("TrackInfoScrollY", trackInfoScrollY);
        outState.putString("TrackInfoTitle", trackInfoTitle);
        outState.putString("TrackInfoArtist", trackInfoArtist);
        outState.putString("TrackInfoAlbum", trackInfoAlbum);
        outState.putString("TrackInfoYear", trackInfoYear);
        outState.putString("TrackInfoGenre", trackInfoGenre);
        outState.putString("TrackInfoTrackTitle", trackInfoTrackTitle);
        outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        outState.putString("TrackInfoDescription", trackInfoDescription);
    }

    /**
     * Creates the adapter once, then swaps its playlist. A pending restore starts track 0 when the
     * service has nothing to play, or sits paused on another list.
     */
    void updateListAdapter(ListView list)
    {
        if (list != null)
        {
            // This cast holds because this method only ever sets a PlaylistAdapter.
            PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
            if (adapter == null)
            {
                setListAdapter(new PlaylistAdapter(this, playlist, rowLayout));
            }
            else
            {
                adapter.setPlaylist(playlist);
            }

            if (needsListRestore && playlist != null && audioService != null)
            {
                // Track 0 starts when the service needs a list or is paused on another one;
                // otherwise playback is left alone.
                if (audioService.needsPlaylist() || (audioService.isPaused() && !playlist.matches(audioService.getPlaylist())))
                {
                    playTrack(0);
                }
                // Cleared only when a list and a service are both present, so the restore waits
                // for whichever arrives later.
                needsListRestore = false;
            }
        }
    }

    /** True only when a service is bound and plays this screen's list. */
    final boolean isPlayingPlaylist()
    {
        return audioService != null && playlist != null && playlist.matches(audioService.getPlaylist());
    }

    /** Re-finds the seek bar, which follows the service only while it plays this screen's list. */
    final void updateSeekBar()
    {
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        // Disabled while the service plays another list or none.
        seekBar.setEnabled(isPlayingPlaylist());
        if (isPlayingPlaylist())
        {
            int position = 0;
            if (audioService.hasCurrentTrack())
            {
                setTrackTitle(audioService.getNowPlayingText());
                // Negative durations and positions are shown as 0.
                seekBar.setMax(Math.max(audioService.getDuration(), 0));
                setTimeTotal(TimeFormatter.format(Math.max(audioService.getDuration(), 0)));
                position = Math.max(audioService.getPosition(), 0);
                // Removes any pending update first, so at most one is queued.
                seekBar.removeCallbacks(seekRunnable);
                if (audioService.isPlaying())
                {
                    // The first progress update comes a second later, and only while playing.
                    seekBar.postDelayed(seekRunnable, 1000);
                }
            }
            seekBar.setProgress(position);
            setTimeCurrent(TimeFormatter.format(position));
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            updatePlayPauseButtons(audioService.isPlaying());
        }
    }

    void setTimeCurrent(String text)
    {
        timeCurrentView = (TextView)findViewById(R.id.time_current);
        timeCurrentView.setText(text);
    }

    private void setTimeTotal(String text)
    {
        ((TextView)findViewById(R.id.time_total)).setText(text);
    }

    private void setTrackTitle(String title)
    {
        ((TextView)findViewById(R.id.track_title)).setText(title);
    }

    void updatePlayPauseButtons(boolean playing)
    {
        findViewById(R.id.play).setVisibility(playing ? View.GONE : View.VISIBLE);
        findViewById(R.id.pause).setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /** The service gets this list with the chosen track current, then the play intent. */
    private void playTrack(int position)
    {
        // An out-of-range position, or a missing service or list, does nothing.
        if (audioService != null && playlist != null && playlist.isValidIndex(position))
        {
            // The index is set before the list goes to the service, so the service sees the chosen
            // track as current.
            playlist.setCurrentIndex(position);
            audioService.setPlaylist(playlist);
            audioService.notifyPlaylistChanged();
            audioService.setPending(false);
            startService(new Intent(audioService.getPlayAction(), null, this, AudioService.class)
                    .putExtra(AudioService.EXTRA_TRACK_INDEX, position));
            updateSeekBar();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        playTrack(position);
        super.onListItemClick(l, v, position, id);
    }

    /** Play starts the list's current track; pause, previous and next act on the service's own list only. */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        String action = null;
        if (id == R.id.play && playlist != null)
        {
            // With no current track (-1), play starts track 0.
            playTrack(Math.max(playlist.getCurrentIndex(), 0));
        }
        else if (id == R.id.pause && isPlayingPlaylist())
        {
            action = audioService.getPauseAction();
        }
        else if (id == R.id.prev && isPlayingPlaylist())
        {
            action = audioService.getPreviousAction();
        }
        else if (id == R.id.next && isPlayingPlaylist())
        {
            action = audioService.getNextAction();
        }
        if (action != null)
        {
            startService(new Intent(action, null, this, AudioService.class));
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The row position becomes the menu item id, which onContextItemSelected reads back.
        int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
        menu.setHeaderTitle(playlist.getItem(position).getTitle());
        // Group 6 marks this screen's track info item.
        menu.add(6, position, 0, R.string.audio_context_menu_track_info);
    }

    /** Track info (group 6, item id = row): dialog 3 fetches it; a row no longer in the list gets the error toast. */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
        if (item.getGroupId() != 6)
        {
            return super.onContextItemSelected(item);
        }
        // A row beyond the current list gives null, which dialog 3 reports through trackInfoError.
        trackInfoItem = playlist != null ? playlist.getItem(item.getItemId()) : null;
        showDialog(3);
        return true;
    }

    final Dialog createTrackInfoDialog(DialogInterface.OnClickListener onOk, DialogInterface.OnCancelListener onCancel)
    {
        // Kept in trackInfoView so onPrepareDialog and onSaveInstanceState can find the rows.
        trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
        return new AlertDialog.Builder(this)
                .setTitle(R.string.track_info_dialog_title)
                .setView(trackInfoView)
                .setPositiveButton(android.R.string.ok, onOk)
                .setOnCancelListener(onCancel)
                .create();
    }

    final Dialog createProgressDialog(DialogInterface.OnCancelListener onCancel)
    {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.getting_track_info));
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(onCancel);
        return progressDialog;
    }

    /**
     * 2: fills the info rows, hiding each empty one with its heading and line. 3: starts the
     * lookup for trackInfoItem: a live stream's status page, an asset's or a file's tags.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        if (id == 2 && showingTrackInfo)
        {
            ((TextView)trackInfoView.findViewById(R.id.title_text)).setText(
                    trackInfoTitle != null && trackInfoTitle.length() > 0 ? trackInfoTitle : getString(R.string.track_has_no_title));
            // values[i] pairs with rows[i]. Each row is heading, line and text, and index 2
            // receives the text.
            String[] values = {trackInfoArtist, trackInfoAlbum, trackInfoYear, trackInfoGenre, trackInfoTrackTitle, trackInfoShoutcast,
                    trackInfoDescription};
            int[][] rows = {
                {R.id.artist_heading, R.id.artist_line, R.id.artist_text},
                {R.id.album_heading, R.id.album_line, R.id.album_text},
                {R.id.year_heading, R.id.year_line, R.id.year_text},
                {R.id.genre_heading, R.id.genre_line, R.id.genre_text},
                {R.id.track_title_heading, R.id.track_title_line, R.id.track_title_text},
                {R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text},
                {R.id.description_heading, R.id.description_line, R.id.description_text}};
            for (int i = 0; i < rows.length; i++)
            {
                // A null or empty value hides the whole row.
                boolean shown = values[i] != null && values[i].length() > 0;
                for (int view : rows[i])
                {
                    trackInfoView.findViewById(view).setVisibility(shown ? View.VISIBLE : View.GONE);
                }
                ((TextView)trackInfoView.findViewById(rows[i][2])).setText(values[i]);
            }
            ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
            // Posted so the saved offset is restored after layout.
            scrollView.post(scrollTask(scrollView));
        }
        else if (id == 3)
        {
            AudioItem item = trackInfoItem;
            if (item == null)
            {
                // Posted rather than run, so it happens after onPrepareDialog returns.
                uiHandler.post(trackInfoError());
            }
            else if (item.getSource().isLiveStream())
            {
                // A live stream's lookup gets the stream URI.
                RemoteInfoTask task = new RemoteInfoTask(streamInfoCallback(item));
                // Kept so onDestroy can cancel it.
                infoTask = task;
                task.execute(item.getUri());
            }
            else if (item.isAsset())
            {
                AssetInfoTask task = new AssetInfoTask(trackInfoCallback(item));
                infoTask = task;
                try
                {
                    // a dialog restored while the list still loads has no folder yet
                    task.execute(getAssets().openFd((playlist != null ? playlist.getFolder() + "/" : "") + item.getUri()));
                }
                catch (IOException e)
                {
                    // A missing asset still gets the dialog, with the title alone.
                    uiHandler.post(trackInfoFallback(item));
                }
            }
            else
            {
                MetadataTask task = new MetadataTask(trackInfoCallback(item));
                infoTask = task;
                // Any other item passes its URI unchanged, such as a local file path.
                task.execute(item.getUri());
            }
        }
    }
}
