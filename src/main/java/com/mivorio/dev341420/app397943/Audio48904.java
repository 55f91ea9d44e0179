package com.mivorio.dev341420.app397943;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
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

import java.io.File;
import java.io.IOException;

/**
 * Lists one fixed playlist, built from the Audio48904_track_* arrays, and drives the shared audio
 * service; the track-info context item shows a track's tags or a live stream's status.
 */
public class Audio48904 extends SherlockListActivity implements View.OnClickListener
{
    static final int DIALOG_TRACK_INFO = 2;
    static final int DIALOG_GETTING_TRACK_INFO = 3;
    private static final int GROUP_TRACK_INFO = 6;
    private static final String EXTRA_TRACK_INDEX = "com.mivorio.dev341420.app397943.extra.TRACK_INDEX";

    static boolean autoAdvanceEnabled = true;

    AudioService audioService;
    boolean serviceBound;
    private boolean serviceBinding;
    AudioCacheService audioCacheService;
    boolean cacheServiceBound;
    private PlaylistCacheSyncTask loadTask;

    Playlist playlist;
    boolean needsListRestore;

    SeekBar seekBar;
    Runnable seekRunnable = new ProgressUpdateRunnable8(this);
    TextView timeCurrentView;
    boolean blinkVisible;
    AutoHideController timeUpdater = new AutoHideController(new BlinkVisibilityRunnable(this));

    TrackInfoTask infoTask;
    AudioItem trackInfoItem;
    boolean showingTrackInfo;
    int trackInfoScrollY;
    String trackInfoTitle;
    String trackInfoArtist;
    String trackInfoAlbum;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    private View trackInfoView;

    private final Handler uiHandler = new Handler();
    private final ServiceConnection audioServiceConnection = new AudioServiceConnection2(this);
    private final ServiceConnection cacheServiceConnection = new CacheServiceConnection8(this);

    /**
     * While the service plays this playlist, its state changes move the controls and seek bar;
     * a paused player makes the current time blink.
     */
    private final BroadcastReceiver audioServiceReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (!isPlayingPlaylist())
            {
                return;
            }
            if (PlayerState.Paused.name().equals(intent.getStringExtra("com.mivorio.dev341420.app397943.extra.STATE")))
            {
                timeUpdater.start();
            }
            else
            {
                timeUpdater.stop();
                timeCurrentView.setVisibility(View.VISIBLE);
            }
            updateSeekBar();
            ((BaseAdapter)getListAdapter()).notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);

        ViewStub controls = (ViewStub)findViewById(R.id.music_controls);
        controls.setLayoutResource(R.layout.music_controls);
        controls.setInflatedId(View.NO_ID);
        controls.inflate();
        for (int id : new int[] {R.id.play, R.id.pause, R.id.prev, R.id.next})
        {
            findViewById(id).setOnClickListener(this);
        }
        timeCurrentView = (TextView)findViewById(R.id.time_current);
        ImageLoader.load((ImageView)findViewById(R.id.background_image), getResources(), R.drawable.audio48904_background_image);
        registerForContextMenu(getListView());

        if (savedInstanceState != null)
        {
            trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
            showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY");
            String[] info = savedInstanceState.getStringArray("TrackInfo");
            trackInfoTitle = info[0];
            trackInfoArtist = info[1];
            trackInfoAlbum = info[2];
            trackInfoYear = info[3];
            trackInfoShoutcast = info[4];
            trackInfoDescription = info[5];
        }

        // The arrays hold no expandable entry, so the playlist is built here and its manager is
        // not needed.
        playlist = new PlaylistExpander(this)
                .setId("Audio48904/playlist_397943_341420_48904")
                .setResources(this, R.array.Audio48904_track_files, R.array.Audio48904_track_titles,
                        R.array.Audio48904_track_descriptions, R.array.Audio48904_track_types)
                .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                .setOwnerClassName(getClass().getName())
                .build();
        updateListAdapter(getListView());

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The cache service is bound first, so the cache task that the audio connection starts
        // finds it.
        if (!cacheServiceBound)
        {
            bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
        }
        if (!serviceBound && !serviceBinding)
        {
            serviceBinding = true;
            Intent intent = new Intent("com.mivorio.dev341420.app397943.audio.action.START", null, this, AudioService.class);
            bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
        }
        IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.broadcast.STATE_CHANGED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(audioServiceReceiver, filter);
        updateSeekBar();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        clearCacheState();
        if (serviceBound)
        {
            unbindService(audioServiceConnection);
            serviceBound = false;
            serviceBinding = false;
        }
        if (cacheServiceBound)
        {
            unbindService(cacheServiceConnection);
            cacheServiceBound = false;
        }
        unregisterReceiver(audioServiceReceiver);
        timeUpdater.stop();
        // The progress runnable stops once the seek bar is gone; updateSeekBar finds it again.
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelable("GettingTrackInfo", trackInfoItem);
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (showingTrackInfo && trackInfoView != null)
        {
            trackInfoScrollY = trackInfoView.findViewById(R.id.scrollview).getScrollY();
        }
        outState.putInt("TrackInfoScrollY", trackInfoScrollY);
        outState.putStringArray("TrackInfo", new String[] {trackInfoTitle, trackInfoArtist, trackInfoAlbum,
                trackInfoYear, trackInfoShoutcast, trackInfoDescription});
    }

    // The cache task reconciles the rows' cache marks with the service it has just bound.
    void finishConnect()
    {
        clearCacheState();
        loadTask = new PlaylistCacheSyncTask();
        loadTask.activity = this;
        loadTask.execute();
    }

    void clearCacheState()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    // True when the cache service reports a file for this URI and that file exists.
    boolean isCached(String uri)
    {
        return audioCacheService != null && uri != null && uri.length() > 0
                && new File(audioCacheService.getFilePath(uri)).exists();
    }

    final boolean isPlayingPlaylist()
    {
        return audioService != null && playlist != null && playlist.matches(audioService.getPlaylist());
    }

    void updateListAdapter(ListView list)
    {
        if (getListAdapter() == null)
        {
            setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio48904));
        }
        else
        {
            ((PlaylistAdapter)getListAdapter()).setPlaylist(playlist);
        }
    }

    void setTimeCurrent(String text)
    {
        timeCurrentView.setText(text);
    }

    /**
     * Enabled only while the service plays this playlist; then the title, total time and play or
     * pause button follow the service, and the progress runnable sets the position.
     */
    final void updateSeekBar()
    {
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        if (audioService == null || !isPlayingPlaylist())
        {
            seekBar.setEnabled(false);
            return;
        }
        seekBar.setEnabled(true);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeAltListener(this));
        seekBar.removeCallbacks(seekRunnable);
        if (audioService.hasCurrentTrack())
        {
            ((TextView)findViewById(R.id.track_title)).setText(audioService.getNowPlayingText());
            seekBar.setMax(audioService.getDuration());
            ((TextView)findViewById(R.id.time_total)).setText(TimeFormatter.format(audioService.getDuration()));
            seekRunnable.run();
        }
        else
        {
            seekBar.setProgress(0);
            setTimeCurrent("0:00");
        }
        boolean playing = audioService.isPlaying();
        findViewById(R.id.play).setVisibility(playing ? View.GONE : View.VISIBLE);
        findViewById(R.id.pause).setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private void playTrack(int position)
    {
        playlist.setCurrentIndex(position);
        if (audioService != null)
        {
            audioService.setPlaylist(playlist);
            audioService.notifyPlaylistChanged();
            audioService.setPending(false);
            Intent intent = new Intent(audioService.getPlayAction(), null, this, AudioService.class);
            intent.putExtra(EXTRA_TRACK_INDEX, position);
            startService(intent);
            updateSeekBar();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        playTrack(position);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (audioService == null)
        {
            return;
        }
        String action;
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
        else if (!isPlayingPlaylist())
        {
            // While the service plays another list, previous and next only move the selection.
            if (id == R.id.prev)
            {
                playlist.movePrevious();
            }
            else
            {
                playlist.moveNext(PlaylistAdvance.MANUAL);
            }
            ((BaseAdapter)getListAdapter()).notifyDataSetChanged();
            return;
        }
        else
        {
            action = id == R.id.prev ? audioService.getPreviousAction() : audioService.getNextAction();
        }
        Intent intent = new Intent(action, null, this, AudioService.class);
        intent.putExtra(EXTRA_TRACK_INDEX, playlist.getCurrentIndex());
        startService(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
        menu.setHeaderTitle(playlist.getItem(position).getTitle());
        menu.add(GROUP_TRACK_INFO, position, 0, R.string.audio_context_menu_track_info);
    }

    // The lookup dialog itself reports a row that holds no track.
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
        if (item.getGroupId() != GROUP_TRACK_INFO)
        {
            return super.onContextItemSelected(item);
        }
        trackInfoItem = playlist.getItem(item.getItemId());
        showDialog(DIALOG_GETTING_TRACK_INFO);
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == DIALOG_TRACK_INFO)
        {
            trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.track_info_dialog_title)
                    .setView(trackInfoView)
                    .setPositiveButton(android.R.string.ok, new ResetFlagOnClickAltListener(this))
                    .setOnCancelListener(new ResetFlagOnCancelAltListener(this))
                    .create();
        }
        if (id == DIALOG_GETTING_TRACK_INFO)
        {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.getting_track_info));
            dialog.setIndeterminate(true);
            dialog.setOnCancelListener(new CancelTaskOnCancelAltListener(this));
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Track info: fills the rows, hiding empty ones, and restores the scroll. Getting track info:
     * starts the lookup that fits the item (stream status, asset tags or tags read from the URI).
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        if (id == DIALOG_TRACK_INFO && showingTrackInfo)
        {
            ((TextView)trackInfoView.findViewById(R.id.title_text)).setText(
                    trackInfoTitle != null && trackInfoTitle.length() > 0 ? trackInfoTitle : getString(R.string.track_has_no_title));
            showInfoRow(R.id.artist_heading, R.id.artist_line, R.id.artist_text, trackInfoArtist);
            showInfoRow(R.id.album_heading, R.id.album_line, R.id.album_text, trackInfoAlbum);
            showInfoRow(R.id.year_heading, R.id.year_line, R.id.year_text, trackInfoYear);
            showInfoRow(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, trackInfoShoutcast);
            showInfoRow(R.id.description_heading, R.id.description_line, R.id.description_text, trackInfoDescription);
            ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
            scrollView.post(new ScrollToPositionAltRunnable(this, scrollView));
        }
        else if (id == DIALOG_GETTING_TRACK_INFO)
        {
            AudioItem item = trackInfoItem;
            if (item == null)
            {
                uiHandler.post(new ShowTrackInfoErrorAltRunnable(this));
            }
            else if (item.getSource().isLiveStream())
            {
                RemoteInfoTask task = new RemoteInfoTask(new Audio48904StreamInfoCallback(this, item));
                infoTask = task;
                task.execute(item.getUri());
            }
            else if (item.isAsset())
            {
                try
                {
                    AssetFileDescriptor afd = getAssets().openFd(playlist.getFolder() + "/" + item.getUri());
                    AssetInfoTask task = new AssetInfoTask(new SecondaryTrackInfoCallback(this, item));
                    infoTask = task;
                    task.execute(afd);
                }
                catch (IOException e)
                {
                    // An asset that cannot be opened still shows the item's own title and description.
                    infoTask = null;
                    trackInfoItem = null;
                    uiHandler.post(new ShowEmptyTrackInfoAltRunnable(this, item));
                }
            }
            else
            {
                MetadataTask task = new MetadataTask(new SecondaryTrackInfoCallback(this, item));
                infoTask = task;
                task.execute(item.getUri());
            }
        }
    }

    private void showInfoRow(int headingId, int lineId, int textId, String text)
    {
        int visibility = text != null && text.length() > 0 ? View.VISIBLE : View.GONE;
        trackInfoView.findViewById(headingId).setVisibility(visibility);
        trackInfoView.findViewById(lineId).setVisibility(visibility);
        TextView textView = (TextView)trackInfoView.findViewById(textId);
        textView.setText(text);
        textView.setVisibility(visibility);
    }
}
