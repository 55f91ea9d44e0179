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
import android.media.AudioManager;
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

import java.io.IOException;

/**
 * The screen Audio48819 and its variant Audio48822 share: their helper classes come from one
 * template (48822's are the "Variant" ones), so the activity around them is written once. Each
 * screen hands over its track arrays, row layout and background, its manager's static API and its
 * own helpers. A playlist with a "playlist" entry is loaded, expanded and saved by the manager;
 * any other is built from the arrays at once.
 */
abstract class Audio48819Base extends SherlockListActivity implements View.OnClickListener
{
    private static final String PREFIX = "com.mivorio.dev341420.app397943.";

    static boolean autoAdvanceEnabled = true;

    AudioService audioService;
    boolean serviceBound;
    private boolean serviceBinding;
    AudioCacheService audioCacheService;
    boolean cacheServiceBound;

    Playlist playlist;
    boolean needsListRestore;
    private boolean playlistExpandable;

    SeekBar seekBar;
    TextView timeCurrentView;
    boolean blinkVisible;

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
    private View trackInfoView;

    private final Handler uiHandler = new Handler();

    // The screen's own helpers, set by its constructor.
    ServiceConnection audioServiceConnection;
    ServiceConnection cacheServiceConnection;
    Runnable seekRunnable;
    AutoHideController timeUpdater;
    SeekBar.OnSeekBarChangeListener seekBarListener;
    DialogInterface.OnClickListener infoClickListener;
    DialogInterface.OnCancelListener infoCancelListener;
    DialogInterface.OnCancelListener cancelTaskListener;
    Runnable infoErrorRunnable;

    private final String name = getClass().getSimpleName();
    private final String managerPrefix = PREFIX + name + ".PlaylistManager.";
    private final String playlistFile = name + "_playlist.json";
    private final int filesRes, titlesRes, descriptionsRes, typesRes, rowLayout, backgroundImage;

    Audio48819Base(int filesRes, int titlesRes, int descriptionsRes, int typesRes, int rowLayout, int backgroundImage)
    {
        this.filesRes = filesRes;
        this.titlesRes = titlesRes;
        this.descriptionsRes = descriptionsRes;
        this.typesRes = typesRes;
        this.rowLayout = rowLayout;
        this.backgroundImage = backgroundImage;
    }

    // The screen's manager, through its static API.
    abstract PlaylistStatus getManagerStatus();

    abstract boolean isManagerLoadingOrExpanding();

    abstract boolean isManagerSavingOrExpanding();

    abstract Playlist getManagerPlaylist();

    abstract void setManagerPlaylist(Playlist playlist);

    abstract Class<?> getManagerClass();

    // The screen's helpers that take a view or an item.
    abstract Runnable newScrollRunnable(ScrollView scrollView);

    abstract Runnable newItemInfoRunnable(AudioItem item);

    abstract MetadataListener newTrackInfoCallback(AudioItem item);

    abstract StreamInfoListener2 newStreamInfoCallback(AudioItem item);

    /** Runs at the end of every bind to AudioService: starts the screen's cache task, if it has one. */
    void finishConnect()
    {
    }

    /** The cache service was lost or the screen stops: cancels that task. */
    void clearCacheState()
    {
    }

    /**
     * Applies the service's state changes while it plays this playlist, and installs the playlists
     * the manager loads or expands.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ((managerPrefix + "broadcast.PLAYLIST_NOT_LOADED").equals(action))
            {
                // No fresh saved copy: the playlist is rebuilt by expanding.
                expandPlaylist();
            }
            else if (action.startsWith(managerPrefix))
            {
                Playlist loaded = getManagerPlaylist();
                if (loaded != null)
                {
                    // A service already playing this list keeps its instance, as on bind.
                    Playlist servicePlaylist = audioService != null ? audioService.getPlaylist() : null;
                    playlist = loaded.matches(servicePlaylist) ? servicePlaylist : loaded;
                    updateListAdapter(getListView());
                    updateSeekBar();
                }
            }
            else if (isPlayingPlaylist())
            {
                PlayerState state = PlayerState.valueOf(intent.getStringExtra(PREFIX + "extra.STATE"));
                if (state == PlayerState.Paused)
                {
                    // While paused the current time blinks.
                    updatePlayPauseButtons(false);
                    timeUpdater.start();
                }
                else
                {
                    timeUpdater.stop();
                    timeCurrentView.setVisibility(View.VISIBLE);
                    if (state == PlayerState.Playing)
                    {
                        updateSeekBar();
                    }
                    else
                    {
                        seekBar.setProgress(0);
                        setTimeCurrent("0:00");
                        updatePlayPauseButtons(state == PlayerState.Preparing);
                    }
                }
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.audio_list);

        ViewStub musicControlsStub = (ViewStub) findViewById(R.id.music_controls);
        musicControlsStub.setLayoutResource(R.layout.music_controls);
        musicControlsStub.setInflatedId(-1);
        musicControlsStub.inflate();
        for (int id : new int[] {R.id.play, R.id.pause, R.id.prev, R.id.next})
        {
            findViewById(id).setOnClickListener(this);
        }
        timeCurrentView = (TextView) findViewById(R.id.time_current);

        registerForContextMenu(getListView());
        ImageLoader.load((ImageView) findViewById(R.id.background_image), getResources(), backgroundImage);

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
            playlist = new PlaylistExpander(this)
                    .setId(getPlaylistId())
                    .setResources(this, filesRes, titlesRes, descriptionsRes, typesRes)
                    .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                    .setOwnerClassName(getClass().getName())
                    .build();
            updateListAdapter(getListView());
        }
        else if (!isManagerLoadingOrExpanding())
        {
            // A dialog being restored takes the saved list whatever its age (0); otherwise one up to
            // a day old is reused. While the manager is busy its broadcast brings the list.
            loadPlaylist((showingTrackInfo || trackInfoItem != null) ? 0 : 86400000);
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The cache service first, so that the cache task started at the end of the audio bind
        // finds it.
        bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
        if (!serviceBound && !serviceBinding)
        {
            serviceBinding = true;
            Intent intent = new Intent(PREFIX + "audio.action.START", null, this, AudioService.class);
            intent.putExtra(PREFIX + "extra.PLAYER_TYPE", 0);
            bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
        }

        IntentFilter filter = new IntentFilter(PREFIX + "broadcast.STATE_CHANGED");
        filter.addAction(managerPrefix + "broadcast.PLAYLIST_LOADED");
        filter.addAction(managerPrefix + "broadcast.PLAYLIST_NOT_LOADED");
        filter.addAction(managerPrefix + "broadcast.PLAYLIST_EXPANDED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receiver, filter);

        updateSeekBar();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // Broadcasts are missed while stopped: catch up with what the manager did meanwhile.
        if (playlistExpandable)
        {
            PlaylistStatus status = getManagerStatus();
            if (status == PlaylistStatus.EXPANDED)
            {
                expandPlaylist();
            }
            else if (status == PlaylistStatus.SAVED)
            {
                loadPlaylist(86400000);
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // No save while the manager saves or expands: it would race the running job.
        if (playlistExpandable && !isManagerSavingOrExpanding())
        {
            savePlaylist();
        }

        clearCacheState();
        unbindService(cacheServiceConnection);
        cacheServiceBound = false;
        if (serviceBound)
        {
            unbindService(audioServiceConnection);
            serviceBound = false;
            serviceBinding = false;
        }
        unregisterReceiver(receiver);
        timeUpdater.stop();

        // Cleared so that the progress runnable stops reposting until the next start.
        seekBar = null;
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

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (trackInfoItem != null)
        {
            outState.putParcelable("GettingTrackInfo", trackInfoItem);
        }
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (showingTrackInfo && trackInfoView != null)
        {
            trackInfoScrollY = trackInfoView.findViewById(R.id.scrollview).getScrollY();
            outState.putInt("TrackInfoScrollY", trackInfoScrollY);
        }
        outState.putString("TrackInfoTitle", trackInfoTitle);
        outState.putString("TrackInfoArtist", trackInfoArtist);
        outState.putString("TrackInfoAlbum", trackInfoAlbum);
        outState.putString("TrackInfoYear", trackInfoYear);
        outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        outState.putString("TrackInfoDescription", trackInfoDescription);
    }

    private String getPlaylistId()
    {
        return name + "/playlist_397943_341420_" + name.substring("Audio".length());
    }

    private Intent newManagerIntent(String action)
    {
        Intent intent = new Intent(managerPrefix + "action." + action, null, this, getManagerClass());
        return intent.putExtra(PREFIX + "PlaylistManager.extra.FILENAME", playlistFile);
    }

    /** Asks the manager for the saved playlist if it is younger than maxAgeMillis. */
    private void loadPlaylist(long maxAgeMillis)
    {
        startService(newManagerIntent("LOAD").putExtra(PREFIX + "PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis));
    }

    /** The playlist goes to the manager through its static slot rather than the intent. */
    private void savePlaylist()
    {
        setManagerPlaylist(playlist);
        startService(newManagerIntent("SAVE"));
    }

    /** The manager expands an empty playlist of this id with the track arrays, then saves it. */
    private void expandPlaylist()
    {
        setManagerPlaylist(new PlaylistExpander(this)
                .setId(getPlaylistId())
                .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                .setOwnerClassName(getClass().getName())
                .build());
        startService(newManagerIntent("EXPAND")
                .putExtra(PREFIX + "PlaylistManager.extra.FILES_RES_ID", filesRes)
                .putExtra(PREFIX + "PlaylistManager.extra.TITLES_RES_ID", titlesRes)
                .putExtra(PREFIX + "PlaylistManager.extra.DESCRIPTIONS_RES_ID", descriptionsRes)
                .putExtra(PREFIX + "PlaylistManager.extra.TRACK_TYPES_RES_ID", typesRes)
                .putExtra(PREFIX + "PlaylistManager.extra.SAVE_AFTER_EXPANDING", true));
    }

    /**
     * Creates the adapter once, then only swaps its playlist. One-shot: when a restore was asked
     * for, track 0 starts if the service has no playlist or is paused on another one.
     */
    void updateListAdapter(ListView list)
    {
        if (getListAdapter() == null)
        {
            setListAdapter(new PlaylistAdapter(this, playlist, rowLayout));
        }
        else
        {
            ((PlaylistAdapter) getListAdapter()).setPlaylist(playlist);
        }

        if (needsListRestore && playlist != null && audioService != null)
        {
            if (audioService.needsPlaylist() || (audioService.isPaused() && !playlist.matches(audioService.getPlaylist())))
            {
                playTrack(0);
            }
            needsListRestore = false;
        }
    }

    /** True only when a service is bound and plays this screen's playlist. */
    final boolean isPlayingPlaylist()
    {
        return audioService != null && playlist != null && playlist.matches(audioService.getPlaylist());
    }

    /** The seek bar is enabled only while the service plays this playlist. */
    final void updateSeekBar()
    {
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (audioService == null || !isPlayingPlaylist())
        {
            seekBar.setEnabled(false);
            return;
        }
        seekBar.setEnabled(true);
        if (audioService.hasCurrentTrack())
        {
            int duration = audioService.getDuration();
            seekBar.setMax(duration);
            ((TextView) findViewById(R.id.time_total)).setText(duration != -1 ? TimeFormatter.format(duration) : "0:00");
            // A position of -1 means none is known yet, so the bar shows 0:00.
            int position = audioService.getPosition();
            seekBar.setProgress(position != -1 ? position : 0);
            setTimeCurrent(position != -1 ? TimeFormatter.format(position) : "0:00");
            // Progress polling runs only while playing; seekRunnable reposts itself.
            if (audioService.isPlaying())
            {
                seekBar.postDelayed(seekRunnable, 1000);
            }
        }
        else
        {
            seekBar.setProgress(0);
        }
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        updatePlayPauseButtons(audioService.isPlaying());
    }

    void setTimeCurrent(String text)
    {
        timeCurrentView.setText(text);
    }

    /** A service playing some other playlist still shows the Play button here. */
    void updatePlayPauseButtons(boolean isPlaying)
    {
        boolean playing = isPlaying && isPlayingPlaylist();
        findViewById(R.id.play).setVisibility(playing ? View.GONE : View.VISIBLE);
        findViewById(R.id.pause).setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the local index before handing the playlist to the service, so the service starts at
     * the chosen track.
     */
    private void playTrack(int position)
    {
        if (playlist != null)
        {
            playlist.setCurrentIndex(position);
        }

        AudioItem item = (AudioItem) getListAdapter().getItem(position);
        if (item != null && audioService != null)
        {
            audioService.setPlaylist(playlist);
            audioService.notifyPlaylistChanged();
            audioService.setPending(false);
            Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
            intent.putExtra(PREFIX + "extra.TRACK_INDEX", position);
            startService(intent);

            if (!serviceBound)
            {
                serviceBinding = true;
                bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
            }
            else
            {
                updateSeekBar();
            }
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        playTrack(position);
        super.onListItemClick(l, v, position, id);
    }

    /** Play and pause act on the service; previous and next only while it plays this playlist. */
    @Override
    public void onClick(View v)
    {
        if (audioService == null)
        {
            return;
        }
        int id = v.getId();
        Intent intent = null;
        if (id == R.id.play)
        {
            audioService.setPlaylist(playlist);
            audioService.notifyPlaylistChanged();
            intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
            intent.putExtra(PREFIX + "extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
        }
        else if (id == R.id.pause)
        {
            intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
        }
        else if (isPlayingPlaylist())
        {
            String action = id == R.id.prev ? audioService.getPreviousAction() : audioService.getNextAction();
            intent = new Intent(action, null, this, audioService.getClass());
        }
        if (intent != null)
        {
            startService(intent);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        if (playlist != null && playlist.isValidIndex(position))
        {
            menu.setHeaderTitle(playlist.getItem(position).getTitle());
            menu.add(6, position, 0, R.string.audio_context_menu_track_info);
        }
    }

    /**
     * Group 6 (track info) stores the row's item; dialog 3 fetches its info in onPrepareDialog, or
     * tells that it can't when the row has no item (any more).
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

    /** Dialog ids: 2 is the track info view, 3 the spinner shown while info is being fetched. */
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
            progressDialog.setOnCancelListener(cancelTaskListener);
            return progressDialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        if (id == 2 && showingTrackInfo)
        {
            // Each empty field hides its heading, divider line and text.
            TextView titleText = (TextView) trackInfoView.findViewById(R.id.title_text);
            titleText.setText(trackInfoTitle != null && trackInfoTitle.length() > 0 ? trackInfoTitle : getString(R.string.track_has_no_title));
            int[][] rows = {
                    {R.id.artist_heading, R.id.artist_line, R.id.artist_text},
                    {R.id.album_heading, R.id.album_line, R.id.album_text},
                    {R.id.year_heading, R.id.year_line, R.id.year_text},
                    {R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text},
                    {R.id.description_heading, R.id.description_line, R.id.description_text}};
            String[] values = {trackInfoArtist, trackInfoAlbum, trackInfoYear, trackInfoShoutcast, trackInfoDescription};
            for (int i = 0; i < rows.length; i++)
            {
                boolean shown = values[i] != null && values[i].length() > 0;
                for (int rowView : rows[i])
                {
                    trackInfoView.findViewById(rowView).setVisibility(shown ? View.VISIBLE : View.GONE);
                }
                ((TextView) trackInfoView.findViewById(rows[i][2])).setText(values[i]);
            }
            // Posted so that the scroll restore happens after layout, when the height is known.
            ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
            scrollView.post(newScrollRunnable(scrollView));
        }
        else if (id == 3)
        {
            // Live streams report their server's status; assets and other tracks their tags.
            AudioItem item = trackInfoItem;
            if (item == null)
            {
                uiHandler.post(infoErrorRunnable);
            }
            else if (item.getSource().isLiveStream())
            {
                RemoteInfoTask task = new RemoteInfoTask(newStreamInfoCallback(item));
                infoTask = task;
                task.execute(item.getUri());
            }
            else if (item.isAsset())
            {
                AssetInfoTask task = new AssetInfoTask(newTrackInfoCallback(item));
                infoTask = task;
                try
                {
                    task.execute(getAssets().openFd(playlist.getFolder() + "/" + item.getUri()));
                }
                catch (IOException e)
                {
                    // An asset that can't be opened shows its title and description alone.
                    infoTask = null;
                    trackInfoItem = null;
                    uiHandler.post(newItemInfoRunnable(item));
                }
            }
            else
            {
                MetadataTask task = new MetadataTask(newTrackInfoCallback(item));
                infoTask = task;
                task.execute(item.getUri());
            }
        }
    }
}
