/*
 * Runs when a video ad finishes playing, working through the PreparedListener it was built with to
 * reach the VideoAdView owner, the ad bean and the context. On the first completion it sends every
 * event URL and complete tracker through DotManager, then sets owner.skipSent so later completions
 * skip this step. It then picks an end screen: for ad_from 2, either an AdDialog with a click
 * listener or a direct browser intent; for other sources, an extension end image loaded with
 * Glide. Finally it updates the owner's playback flags, so the owner reads as ended and no longer
 * playing or paused.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.vallavan.lib.leto.widget.AdDialog;
import com.pelnefen.game.base.bean.AdViewBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PreparedListener host;

    VideoCompletionListener(PreparedListener listener) {
        super();

        this.host = listener;
    }

    public final void onCompletion(MediaPlayer mp) {
        VideoAdView owner = this.host.owner;
        AdViewBean bean = this.host.bean;

        // Both start out empty and are reused as scratch values for each URL in the loops below.
        String value = "";
        String dot = "";
        // Report the completion tracking events only once per ad
        if (!owner.skipSent) {
            // For ad_from 2, each event URL goes through replaceMacros and gets
            // "&play_percent=1.0" appended. An empty result is skipped, not sent.
            if (bean.getAd_from() == 2) {
                Map<String, List<String>> events = bean.getEs();
                if (events != null && events.size() > 0) {
                    Iterator<List<String>> iterator = events.values().iterator();
                    while(true) {
                        if(!iterator.hasNext()) break;

                        List<String> urls = iterator.next();
                        for(int k = 0; k < urls.size(); ++k) {
                            System.out.println("Value = " + urls.get(k));
                            dot = urls.get(k);
                            value = owner.replaceMacros(dot, bean);
                            if(!TextUtils.isEmpty(value)) {
                                value += "&play_percent=1.0";
                                DotManager.getInstance(owner.context).sendDot(value, null);
                            }
                        }
                    }
                }
            }
            else {
                // For other ad sources each replaced URL is sent as is, with no suffix and no
                // empty check. An empty result is still passed to sendDot.
                Map<String, List<String>> events = bean.getEs();
                if (events != null && events.size() > 0) {
                    Iterator<List<String>> iterator = events.values().iterator();
                    while(true) {
                        if(!iterator.hasNext()) break;

                        List<String> urls = iterator.next();
                        for(int k = 0; k < urls.size(); ++k) {
                            System.out.println("Value = " + urls.get(k));
                            dot = urls.get(k);
                            value = owner.replaceMacros(dot, bean);
                            DotManager.getInstance(owner.context).sendDot(value, null);
                        }
                    }
                }
            }

            // Complete trackers use the five-argument replaceMacros, with owner.duration passed
            // for both position arguments, because playback has reached the end. Unlike the event
            // URLs, these dots pass owner as the second argument to sendDot.
            Iterator<String> iterator = owner.completeTrackers.iterator();
            while(true) {
                if(!iterator.hasNext()) break;

                dot = owner.replaceMacros(bean, iterator.next(), owner.duration, owner.duration, owner.adType);
                DotManager.getInstance(owner.context).sendDot(dot, owner);
            }

            // Set only after all dots are queued. A replay that completes again skips tracking but
            // still shows the end screen and updates the state below.
            owner.skipSent = true;
        }

        // End content is tried in priority order: endhtml shows a dialog, endurl opens a browser,
        // and endimgurl shows a dialog. Only the first non-empty one is used; if all are empty,
        // nothing is shown.
        if(this.host.bean.getAd_from() == 2) {
            if(!TextUtils.isEmpty(this.host.bean.getVideo().getEndhtml())) {
                // An earlier dialog is dismissed and dropped before a new one is made, so at most
                // one loadingView stays referenced.
                if(this.host.owner.loadingView != null) {
                    this.host.owner.loadingView.dismiss();
                    this.host.owner.loadingView = null;
                }

                this.host.owner.loadingView = new AdDialog();
                this.host.owner.loadingView.show(this.host.context, this.host.bean, 0, new EndUrlClickListener(this));
            } else if(!TextUtils.isEmpty(this.host.bean.getVideo().getEndurl())) {
                Uri uri = Uri.parse(this.host.bean.getVideo().getEndurl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if(intent.resolveActivity(this.host.context.getPackageManager()) != null) {
                    this.host.context.startActivity(intent);
                }
            } else if(!TextUtils.isEmpty(this.host.bean.getVideo().getEndimgurl())) {
                if(this.host.owner.loadingView != null) {
                    this.host.owner.loadingView.dismiss();
                    this.host.owner.loadingView = null;
                }

                this.host.owner.loadingView = new AdDialog();
                // This dialog is built the same way as the endhtml one. Its click opens the al
                // link through AlUrlClickListener, not the endurl.
                this.host.owner.loadingView.show(this.host.context, this.host.bean, 0, new AlUrlClickListener(this));
            }
        }
        else if(this.host.bean.getVideo().getExt() != null) {
            if (!TextUtils.isEmpty(this.host.bean.getVideo().getExt().getEndimgurl())) {
                Glide.with(this.host.context).load(this.host.bean.getVideo().getExt().getEndimgurl()).into(new CompletionEndImageTarget(this));
            }
        }

        // Runs on every completion, including repeats, so seekOffset rises by one on each call.
        owner.seekOffset = owner.seekOffset + 1;
        owner.adType = 3;
        owner.playing = false;
        owner.paused = false;
        owner.ended = true;
    }

}
