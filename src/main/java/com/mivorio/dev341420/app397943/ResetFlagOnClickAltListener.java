package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

// Referenced classes of package com.mivorio.dev341420.app397943:
//            Audio48904

final class ResetFlagOnClickAltListener
    implements android.content.DialogInterface.OnClickListener
{

    ResetFlagOnClickAltListener(Audio48904 audio48904)
    {
        audio = audio48904;
    }

    /**
     * Marks the track info dialog as no longer showing whichever button is pressed.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        audio.showingTrackInfo = false;
    }

    final Audio48904 audio;
}
