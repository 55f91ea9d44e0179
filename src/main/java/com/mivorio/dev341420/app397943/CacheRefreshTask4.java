package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask4 extends AsyncTask
{
	Audio48853 audio;

    protected final Object doInBackground(Object aobj[]) 
    {
        boolean flag4;
        // Returns whether any cache state changed, so the list is redrawn only when needed.
        if(audio.playlist != null && audio.audioCacheService != null)
        {
            boolean flag = ExternalStorage.isReadable();
            boolean flag2 = ExternalStorage.isWritable();
            if(audio.audioService != null) {
                // The playing item counts as current only when the service plays this same
                // playlist; otherwise an empty item is used, which matches no entry.
                boolean flag3 = audio.playlist.matches(audio.audioService.getPlaylist());
                AudioItem audioitem = flag3 ? audio.audioService.getCurrentItem() : AudioItem.empty();
                int i = audio.playlist.size();
                flag4 = false;
                for(int j = 0; j < i && !isCancelled(); j++)
                {
                    AudioItem audioitem1 = audio.playlist.getItem(j);
                    if(audioitem1 != null) {
                        String s1 = audioitem1.getUri();
                        boolean flag5 = audioitem1.isSameAs(audioitem);
                        if(audio.audioCacheService.hasItem(s1)) {
                            CacheItem cacheitem = audio.audioCacheService.getItem(s1);
                            // Clears a cached mark whose file is gone or whose storage
                            // can't be read.
                            if(cacheitem.isCached() && !(flag && audio.isCached(s1))) {
                                audio.audioCacheService.setFlag(s1, false);
                                flag4 = true;
                            }
                            CacheState cachestate = cacheitem.getState();
                            // Queued downloads start only while storage is writable, and only
                            // for downloadable items that are not live streams.
                            if(flag2 && cachestate == CacheState.QUEUED) {

                                if(audioitem1.isDownloadable() && !audioitem1.getSource().isLiveStream())
                                    audio.audioCacheService.download(audioitem1.getUri(), false, false);
                            } else if((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!flag3 || !flag5)) {

                                audio.audioCacheService.setStatus(s1, CacheState.STOPPED);
                                flag4 = true;
                            }
                        }
                        // The item actually playing is marked streaming, playing or paused to
                        // match the service.
                        if(flag3 && flag5)
                            if(audio.audioService.isPlaying())
                            {
                                if(audio.audioService.isStreaming())
                                {
                                    audio.audioCacheService.setStatus(s1, CacheState.STREAMING);
                                    flag4 = true;
                                } else
                                {
                                    audio.audioCacheService.setStatus(s1, CacheState.PLAYING);
                                    flag4 = true;
                                }
                            } else
                            if(audio.audioService.isPaused())
                            {
                                audio.audioCacheService.setStatus(s1, CacheState.PAUSED);
                                flag4 = true;
                            }
                    }
                }

            } else {
                int k = audio.playlist.size();
                flag4 = false;
                for(int l = 0; l < k && !isCancelled(); l++) {
                    AudioItem audioitem2 = audio.playlist.getItem(l);
                    if(audioitem2 != null) {
                        String s = audioitem2.getUri();
                        if(audio.audioCacheService.hasItem(s) && audio.audioCacheService.getItem(s).isCached() && !(flag && audio.isCached(s))) {
                            audio.audioCacheService.setFlag(s, false);
                            flag4 = true;
                        }
                    }
                }

            }
        } else
        {
            flag4 = false;
        }
        return new Boolean(flag4);
    }

    protected final void onCancelled() {
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        // A cancelled task does not touch the adapter.
        if(!isCancelled())
        {
            BaseAdapter baseadapter;
            if(boolean1.booleanValue() && (baseadapter = (BaseAdapter)audio.getListAdapter()) != null)
                baseadapter.notifyDataSetChanged();
        }
    }
}
