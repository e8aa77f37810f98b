/*
 * Mutes or unmutes the owner's video through VideoAdView.setVolume and swaps the checkbox icon to
 * match.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelnefen.game.base.util.MResource;

final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final VideoAdView owner;
    final CheckBox checkBox;
    final Context context;
    VoiceToggleListener(VideoAdView view, CheckBox checkBox, Context context) {
        owner = view;
        this.checkBox = checkBox;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box means muted: volume 0 on both channels with the closed icon; an unchecked
        // box restores full volume 1 with the open icon. Both icons are looked up by name at
        // runtime.
        if(isChecked){
            VideoAdView.setVolume(0,owner.videoView);
            checkBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_close"));
        }else
        {
            VideoAdView.setVolume(1,owner.videoView);
            checkBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
        }
    }
}
