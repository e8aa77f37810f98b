/*
 * Plays a rewarded video ad inside a supplied layout and reports its lifecycle to tracking URLs.
 * bindView wires the views, reads the creative either from a VAST document or from the bean's own
 * fields, starts playback and sends the once-per-ad monitor pings. PreparedListener,
 * ProgressHandler, RemainTimer and SeekCompleteListener then share the playing, paused, duration
 * and remainTime fields to drive the midpoint ping and the countdown. Clicks pause, resume or
 * replay the video, or open a deep link, landing page or APK download. Each tracker send is
 * guarded by a sent flag that resetState clears.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.vallavan.lib.leto.api.ad.dialog.AdDialogs;
import com.vallavan.lib.leto.api.ad.vast.Tracking;
import com.vallavan.lib.leto.api.ad.vast.VAST;
import com.vallavan.lib.leto.api.ad.vast.VastUtil;
import com.vallavan.lib.leto.widget.AdDialog;
import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance is reused for every ad through getInstance, so per-ad state must be rebuilt by
 * bindView and cleared by resetState between ads.
 */
final public class VideoAdView  extends AdViewProvider{

	VideoView videoView;
	View adView;
	Context context;
	AdViewBean adBean;
	/**
	 * Non-zero while a download started here is known; downloadOrInstall checks it to avoid a
	 * second download, and resetDownloadId, sendFurls and resetState set it back to 0.
	 */
	long appDownloadId;

    /**
     * Tracker URLs for the current ad; bindView replaces every list, filling them from VAST
     * tracking events or from the bean.
     */
    List<String> playMonitorUrls = new ArrayList<String>();
    List<String> startTrackers = new ArrayList<String>();
    List<String> midpointTrackers = new ArrayList<String>();
    List<String> completeTrackers = new ArrayList<String>();
    List<String> clickTrackers = new ArrayList<String>();
    int playState = 0;

    /**
     * Message codes handled by ProgressHandler.
     */
    final static int MSG_DURATION = 10081;
    final static int MSG_SEEKTO = 10082;
    final static int MSG_COUNTDOWN = 10083;
    final static int MSG_COUNTDOWN_CHANGE = 10084;

    /**
     * Set in onPrepared to half the player duration; polled positions at or past it fire the
     * midpoint trackers.
     */
    long midpointTime = 0;
    /**
     * Holds seconds when parsed from VAST in bindView, and is replaced by the player's
     * milliseconds in onPrepared on a fresh play.
     */
    long duration;
    /**
     * Runs the once-a-second progress poll; a pause cancels it, and resume schedules a new one.
     */
    Timer timer = null;
    /**
     * Milliseconds still to count down; 0 marks a finished countdown, so the next resume restarts
     * from the beginning.
     */
    long remainTime;
    int adType = 1;
    long seekOffset = 0;
    /**
     * playing is cleared both by a pause and once the midpoint fires; paused means the user paused
     * or a resume is waiting for its seek; ended selects the replay branch of the click handler.
     */
    boolean playing = false;
    boolean paused = false;
    boolean ended = false;
    
    CountDownTimer countDownTimer;

    TextView countdownText;
    TextView finishText;
    AdDialog loadingView;


    /**
     * Built on the constructing thread's looper; timer threads post to it so view changes happen
     * there.
     */
    Handler handler = new ProgressHandler(this);
	private static VideoAdView instance;

    public static VideoAdView getInstance(Context context) {
		if (instance == null) {
			instance = new VideoAdView(context);
		}
		// The context is replaced on every call, even for the existing instance, so later clicks
		// and dots use the newest one.
		instance.context = context;
		return instance;
    }
    
    private VideoAdView(Context context) {
    	super(context);
		this.context = context;
	}

	/**
	 * Cancelling skips onFinish, so the finish text is not shown; remainTime 0 still makes the
	 * next resume restart from the start.
	 */
	public final void stopCountdown(){
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		remainTime = 0;
	}
	/**
	 * Like stopCountdown, but it also clears the play flags; the progress timer keeps running.
	 */
	public final void resetPlayback(){
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
		playing = false;
		paused = false;
        remainTime = 0;
	}



	    /**
     * 通过反射设置VideoView内部MediaPlayer的音量
     */
    public static void setVolume(float v, Object videoView) {
        // Any failure, such as the private field lacking or the player not yet being created, is
        // swallowed, so the volume is simply left unchanged.
        try {
            //反射 VideoView
            Class<VideoView> videoViewClass = (Class<VideoView>) Class.forName("android.widget.VideoView");
            Field field = videoViewClass.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);//访问私有
            MediaPlayer player = (MediaPlayer) field.get(videoView);
            player.setVolume(v, v);

        } catch (Exception e) {

        }
    }

    /**
     * Expects a layout holding the fixed-id views and a bean with a video; without a video it
     * returns before setting a path, listeners or pings.
     */
    public final void bindView(final Context context,final View adView,final AdViewBean adBean,final AdDialogs.AdDialogListener listener){

		this.adView = adView;
        this.adBean = adBean;
        // Cleared so that onPrepared treats this as a fresh play and starts the timers.
        paused = false;

        final LinearLayout productLayout = (LinearLayout)adView.findViewById(99995);
        Button adDlBtn = (Button)adView.findViewById(99993);

        countdownText =  (TextView)adView.findViewById(99983);
        finishText =  (TextView)adView.findViewById(99981);
        if(finishText!=null){
        	finishText.setVisibility(View.GONE);
        }
        CheckBox voiceCheckBox = (CheckBox)adView.findViewById(99989);
        // The voice checkbox must exist, unlike the two texts, which are null-checked; it starts
        // with the open icon.
        voiceCheckBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));

        voiceCheckBox.setOnCheckedChangeListener(new VoiceToggleListener(this, voiceCheckBox, context));

        videoView = (VideoView)adView.findViewById(99986);
        AdViewBean.VideoBean videoBean = adBean.getVideo();
        if(videoBean==null)
        	return;
        // each ad's trackers are its own: none is kept from the previous ad
        playMonitorUrls = new ArrayList<String>();
        startTrackers = new ArrayList<String>();
        midpointTrackers = new ArrayList<String>();
        completeTrackers = new ArrayList<String>();
        clickTrackers = new ArrayList<String>();
        // An xmltype of 1 marks a VAST document; only the first ad, linear creative and media file
        // are used, and any missing element throws.
        if(videoBean.getXmltype()==1){
        	VAST vast =VastUtil.parseVast(videoBean.getVastxml());
        	videoView.setVideoPath(vast.getAd().get(0).getInLine().getCreatives().getCreative().getLinear().get(0).getMediaFiles().getMediaFile().get(0).value);
        	List<Tracking> trackings = vast.getAd().get(0).getInLine().getCreatives().getCreative().getLinear().get(0).getTrackingEvents().getTracking();
        	// Only start, midpoint and complete events are kept; other tracking events are
        	// dropped.
        	for (int i = 0; i < trackings.size(); i++) {
				if(trackings.get(i).getEvent().equals("start")){
					startTrackers.add(trackings.get(i).value);
				}else if(trackings.get(i).getEvent().equals("midpoint")){
					midpointTrackers.add(trackings.get(i).value);
				}else if(trackings.get(i).getEvent().equals("complete")){
					completeTrackers.add(trackings.get(i).value);
				}
			}
        	/*00:01:40*/
        	String str = vast.getAd().get(0).getInLine().getCreatives().getCreative().getLinear().get(0).getDuration();
        	// Example: 00:01:40 gives 0*3600+1*60+40 = 100; a string without three colon-separated
        	// parts throws.
        	String[] strs = str.split(":");
        	duration = Integer.parseInt(strs[0])*3600+Integer.parseInt(strs[1])*60+Integer.parseInt(strs[2]);
        	// Only the VAST path fills clickTrackers; the bean path leaves it as the empty list
        	// created above.
        	clickTrackers = vast.getAd().get(0).getInLine().getCreatives().getCreative().getLinear().get(0).getVideoClicks().getClickTracking();
        }else{
        	videoView.setVideoPath(videoBean.getVideourl());
        	playMonitorUrls = adBean.getVideo().getPlaymonurls();
            startTrackers = adBean.getVideo().getSptrackers();
            midpointTrackers = adBean.getVideo().getMptrackers();
            completeTrackers = adBean.getVideo().getCptrackers();
            duration = adBean.getVideo().getDuration();
            // The preview is set as the background now; the end image is only preloaded into
            // Glide's cache for resume to use later.
            Glide.with(context).load(adBean.getVideo().getPreimgurl()).into(new PreImageTarget(this));
            Glide.with(context).load(adBean.getVideo().getEndimgurl()).preload();
        }
        // Installed before start, so the prepare callback for this ad's bean is not missed.
        videoView.setOnPreparedListener(new PreparedListener(this, context, adBean));
        seekOffset = 0;
        adType = 1;
        // remainTime starts at the parsed duration; onPrepared replaces both with the player's
        // value.
        remainTime = duration;
        playing = true;
        videoView.start();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
            	// Returning true marks the error as handled, so the player does not follow it with
            	// a completion callback.
            	if(listener!=null)
				{
					AdError error = new AdError(30001, "videoview播放广告失败: what:" + what + ": extra :" + extra);
					listener.onAction(error.getMessage());
				}
            	return true;
            }
        });

        // A running video pauses and stops both timers; an ended one counts as an ad click and
        // replays from 0; anything else calls resume.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playing){
                    videoView.pause();
                    playing = false;
                    paused = true;
                    // A cancelled Timer cannot be rescheduled, so resume always builds a new one.
                    if(timer!=null) {
                        timer.cancel();
                        timer.purge();
                    }
                    if(countDownTimer!=null) {
                        countDownTimer.cancel();
                    }

                }else if(ended){
                    sendClickTrackers(adBean);
                    handleClick(context,adBean);
                    Log.d("videoView","ended seekTo "+remainTime+"###############");
                    int seeto = 0;
                    videoView.seekTo(seeto);
                    videoView.start();
                    // The replay restores the full duration and a new countdown; sendStartTrackers
                    // sends nothing once clickSent is set.
                    remainTime = duration;
                    playing = true;
                    ended = false;
                    sendStartTrackers(adBean);
                    startCountdown(remainTime);
                }else {
                    resume();
                }
            }
        });

        // Only logs buffering and rendering; returning false leaves the player's default handling
        // in place.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.d(AbstractAdController.TAG,"开始缓冲");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(AbstractAdController.TAG,"缓冲结束");
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    	Log.d(AbstractAdController.TAG,"开始播放视频开始渲染");
                        break;
                }
                return false;
            }
        });

        // Without ext the product bar is hidden and the download button gets no listener;
        // otherwise each text and the icon use the ad's own value, falling back to the ext end
        // value when empty.
        if(adBean.getVideo().getExt()==null){
            productLayout.setVisibility(View.GONE);
        }else{
            TextView productTitle = (TextView)adView.findViewById(99991);
            String adTitle = adBean.getVideo().getTitle();
            productTitle.setText(TextUtils.isEmpty(adTitle)?adBean.getVideo().getExt().getEndtitle():adTitle);
            TextView productDesc = (TextView)adView.findViewById(99992);
            String adDesc = adBean.getVideo().getDesc();
            productDesc.setText(TextUtils.isEmpty(adDesc)?adBean.getVideo().getExt().getEnddesc():adDesc);
            ImageView iconView = (ImageView)adView.findViewById(99990);
            String imgUrl = adBean.getVideo().getIconurl();
            String iconUrl = TextUtils.isEmpty(imgUrl)?adBean.getVideo().getExt().getEndiconurl():imgUrl;
            Glide.with(context).load(iconUrl).into(iconView);
            adDlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClickTrackers(adBean);
                    handleClick(context,adBean);
                }
            });
        }



        // replaySent makes this run once per ad until resetState, sending the es urls, the play
        // monitor urls and the mgc_es url.
        if(!replaySent){
            Map<String, List<String>> es = this.adBean.getEs();
            if (es!=null && es.size() > 0) {
                Iterator iter = es.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    List<String> ecs = (List<String>)val;
                    for (int i = 0; i < ecs.size(); i++) {
                        System.out.println("Value = " + ecs.get(i));
                        String url = replaceMacros(ecs.get(i),this.adBean);
                        DotManager.getInstance(this.context).sendDot(url,null);
                    }
                }
            }
            for(String url: playMonitorUrls){
                // Event time 0 makes __ENDTIME__ 0, and __LAST_FRAME__ becomes 1 only when the
                // duration is also 0.
                url = replaceMacros(adBean,url,duration,0,adType);
                DotManager.getInstance(this.context).sendDot(url,this);
            }
            if(!TextUtils.isEmpty(adBean.getMgc_es())) {
                DotManager.getInstance(this.context).sendDot(adBean.getMgc_es(),this);
            }
            replaySent = true;
        }
    }



    /**
     * Applies the two-argument replaceMacros first, then the video placeholders. __DURATION__,
     * __ENDTIME__ and __TYPE__ take the arguments, __LAST_FRAME__ is 1 only when eventTime equals
     * duration, and the rest get fixed values. Example: a duration of 30000 with eventTime 15000
     * gives __LAST_FRAME__ 0.
     */
    public final String replaceMacros(AdViewBean bean, String url, long duration, long eventTime, int adType){
        url = replaceMacros(url,bean);
        if(url.contains("__DURATION__")) {
            try {
                url = url.replace("__DURATION__", String.valueOf(duration));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(url.contains("__BEGINTIME__")) {
            try {
                url = url.replace("__BEGINTIME__", "0");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(url.contains("__ENDTIME__")) {
            try {
                url = url.replace("__ENDTIME__", String.valueOf(eventTime));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(url.contains("__FIRST_FRAME__")) {
            try {
                url = url.replace("__FIRST_FRAME__", "1");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(url.contains("__LAST_FRAME__")) {
            try {
                if(eventTime==duration) {
                    url = url.replace("__LAST_FRAME__", "1");
                }
                else
                    url = url.replace("__LAST_FRAME__", "0");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(url.contains("__SCENE__")) {
            try {
                url = url.replace("__SCENE__", "4");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(url.contains("__TYPE__")) {
            try {
                url = url.replace("__TYPE__", String.valueOf(adType));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(url.contains("__BEHAVIOR__")) {
            try {
                url = url.replace("__BEHAVIOR__", "1");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(url.contains("__STATUS__")) {
            try {
                url = url.replace("__STATUS__", "0");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return url;
    }

    @Override
    public final void handleClick(Context context,AdViewBean bean) {
        if (!TextUtils.isEmpty(bean.getDl())) {
            try {
                // The link is parsed as an intent URI, given the browsable category and stripped
                // of component and selector, so only a browsable activity can take it.
                Intent intent = Intent.parseUri(bean.getDl(), Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse(bean.getAl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    if (it.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(it);
                    }
                }
            } catch (Exception e) {
                // a bad deep link falls back to the landing page
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getAl()));
                if (it.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(it);
                }
            }
        } else if (bean.getAct() == 2) {
            downloadOrInstall(context,bean);
        } else {
            Uri uri = Uri.parse(bean.getAl());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            if (it.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(it);
            }
        }
    }

    /**
     * When the video is stopped, it restarts the poll and posts a seek; setting paused tells
     * SeekCompleteListener to restart playback and the countdown once the seek lands. While
     * playing, it only sets the ext end image as the background.
     */
    public final void resume(){
        if(videoView!=null) {
            if (!videoView.isPlaying()) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if(videoView!=null) {
                                handler.sendEmptyMessage(MSG_DURATION);
                            }
                        }
                    }, 0, 1000);

                    handler.sendEmptyMessageDelayed(MSG_SEEKTO, 10);
                    paused = true;
            }else{
                if(adBean.getVideo().getExt()!=null && !TextUtils.isEmpty(adBean.getVideo().getExt().getEndimgurl())) {
                    Glide.with(context).load(adBean.getVideo().getExt().getEndimgurl()).into(new EndImageTarget(this));
                }
            }
        }
    }

    /**
     * Cancels any running countdown first, so only one RemainTimer ever ticks; the new one counts
     * remainTime milliseconds from now.
     */
    public final void startCountdown(long remainTime) {
        if(countDownTimer!=null)
            countDownTimer.cancel();
        countDownTimer = new RemainTimer(this, remainTime);
       countDownTimer.start();
    }
    
    @Override
    public final long getDownloadId() {
    	return this.appDownloadId;
    }


    @Override
    public final void resetDownloadId() {
    	appDownloadId = 0;
    }
    
    /**
     * The APK file is named by the MD5 of al in the app's external downloads folder. A file whose
     * length equals das is installed. With dpn set, an installed app is opened and ourls is sent
     * instead.
     */
    public final void downloadOrInstall(Context context, AdViewBean bean){
    	if (!TextUtils.isEmpty(bean.getDpn())) { //下载并安装app
			if(BaseAppUtil.isInstallApp(context, bean.getDpn())){
				BaseAppUtil.openAppByPackageName(context, bean.getDpn());
				sendOurls();
				return;
			}else{
				// Example: a partial file of 500 bytes against a das of 1000, with no download id,
				// falls through to a fresh download at the end.
				File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(bean.getAl()));
				if (file.exists()) {
	    			if(bean.getDas()==file.length()){
	    				BaseAppUtil.installApk(context, file);
	    				return;
	    			}else{
	    	            if(appDownloadId!=0)//防止广告重复下载
	    	            	return;
	    			}
				}else{
					if(appDownloadId==0){
						appDownloadId = BaseAppUtil.downloadApk(context, bean.getAl(),bean.getDan());
						sendSurls();
					}
					return;
				}
			}
		}else{
			// Without dpn, a missing file goes straight to the download below, whatever the
			// download id.
			File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(bean.getAl()));
			if (file.exists()) {
    			if(bean.getDas()==file.length()){
    				BaseAppUtil.installApk(context, file);
    				return;
    			}else{
    	            if(appDownloadId!=0)//防止广告重复下载
    	            	return;
    			}
			}
		}
		
        // Reached when the file is missing, or is partial with no download running; surls is sent
        // once the download starts.
        appDownloadId = BaseAppUtil.downloadApk(context, bean.getAl(),bean.getDan());
        sendSurls();
    
    }

    /**
     * Guarded by clickSent. With ad_from 2, the es urls of the argument get play_percent=0.0
     * appended, and empty urls are skipped. Otherwise, the es urls of the stored adBean are sent
     * unchanged. The start trackers then get the duration and event time 0.
     */
    public final void sendStartTrackers(AdViewBean adBean){
    	if(clickSent)
    		return;
        
        if(adBean.getAd_from()==2) {
        	Map<String, List<String>> es = adBean.getEs();
            if (es!=null && es.size() > 0) {
                Iterator iter = es.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    List<String> ecs = (List<String>)val;
                    for (int i = 0; i < ecs.size(); i++) {
                        System.out.println("Value = " + ecs.get(i));
                        String url = replaceMacros(ecs.get(i),adBean);
                        if(!TextUtils.isEmpty(url)){
                            DotManager.getInstance(context).sendDot(url+"&play_percent=0.0",null);
                        }
                    }
                }
            }

        }else {
            Map<String, List<String>> es = this.adBean.getEs();
            if (es!=null && es.size() > 0) {
                Iterator iter = es.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    List<String> ecs = (List<String>)val;
                    for (int i = 0; i < ecs.size(); i++) {
                        System.out.println("Value = " + ecs.get(i));
                        String url = replaceMacros(ecs.get(i),this.adBean);
                        DotManager.getInstance(context).sendDot(url,null);
                    }
                }
            }
        }

        for(String url: startTrackers){
            url = replaceMacros(adBean,url,duration,0,adType);
            DotManager.getInstance(context).sendDot(url,this);
        }
    	
    	clickSent = true;
    }
    /**
     * Guarded by closeSent and shaped like sendStartTrackers, but with play_percent=0.5; the
     * duration parameter is the playback position and fills __ENDTIME__, while the field fills
     * __DURATION__.
     */
    public final void sendMidpointTrackers(AdViewBean adBean,long duration){
    	if(closeSent)
    		return;
        
        if(adBean.getAd_from()==2) {
        	Map<String, List<String>> es = adBean.getEs();
            if (es!=null && es.size() > 0) {
                Iterator iter = es.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    List<String> ecs = (List<String>)val;
                    for (int i = 0; i < ecs.size(); i++) {
                        System.out.println("Value = " + ecs.get(i));
                        String url = replaceMacros(ecs.get(i),adBean);
                        if(!TextUtils.isEmpty(url)){
                            DotManager.getInstance(context).sendDot(url+"&play_percent=0.5",null);
                        }
                    }
                }
            }
        }else {
            Map<String, List<String>> es = this.adBean.getEs();
            if (es!=null && es.size() > 0) {
                Iterator iter = es.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    List<String> ecs = (List<String>)val;
                    for (int i = 0; i < ecs.size(); i++) {
                        System.out.println("Value = " + ecs.get(i));
                        String url = replaceMacros(ecs.get(i),this.adBean);
                        DotManager.getInstance(context).sendDot(url,null);
                    }
                }
            }
        }

        for(String url: midpointTrackers){
            url = replaceMacros(this.adBean,url,this.duration,duration,adType);
            DotManager.getInstance(context).sendDot(url,this);
        }
    	
    	closeSent = true;
    }
    /**
     * Guarded by impressionSent; the click trackers use duration as the event time, so
     * __LAST_FRAME__ is 1.
     */
    public final void sendClickTrackers(AdViewBean adBean) {
    	if(impressionSent)
    		return;
    	List<String> ecs = adBean.getEc();
    	if (ecs!=null && ecs.size() > 0) {
            for (int i = 0; i < ecs.size(); i++) {
                System.out.println("Value = " + ecs.get(i));
                String url = replaceMacros(ecs.get(i),adBean);
                DotManager.getInstance(context).sendDot(url,null);
            }

        }
        for(String url: clickTrackers){
            url = replaceMacros(adBean,url,duration,duration,adType);
            DotManager.getInstance(context).sendDot(url,this);
        }
        if(!TextUtils.isEmpty(adBean.getMgc_ec())) {
            DotManager.getInstance(context).sendDot(adBean.getMgc_ec(),this);
        }
    	
    	impressionSent = true;
    }

    @Override
    public final void sendFurls() {
        // The flag is set only when there was at least one url, so a later call retries after an
        // empty list; the download id is cleared either way, which permits a new download.
        if(furlSent)
            return;

        if(adBean!=null && adBean.getFurl()!=null && adBean.getFurl().size()>0) {
            for(String url: adBean.getFurl()){
                url = replaceMacros(adBean,url,duration,duration,adType);
                DotManager.getInstance(context).sendDot(url,this);
            }
            furlSent = true;
        }
        appDownloadId = 0;
        
    }
    @Override
    public final void sendSurls() {
        // Same pattern as sendFurls, without touching the download id.
        if(surlSent)
            return;

        if(adBean!=null && adBean.getSurl()!=null && adBean.getSurl().size()>0) {
            for(String url: adBean.getSurl()){
                url = replaceMacros(adBean,url,duration,duration,adType);
                DotManager.getInstance(context).sendDot(url,this);
            }
            surlSent = true;
        }
    }

    @Override
    public final void sendOurls() {
        if(ourlSent)
            return;

        if(adBean!=null && adBean.getOurl()!=null && adBean.getOurl().size()>0) {
            for(String url: adBean.getOurl()){
                url = replaceMacros(adBean,url,duration,duration,adType);
                DotManager.getInstance(context).sendDot(url,this);
            }
            ourlSent = true;
        }
    }

    @Override
    public final void sendIurls() {
        if(iurlSent)
            return;

        if(adBean!=null && adBean.getIurl()!=null && adBean.getIurl().size()>0) {
            for(String url: adBean.getIurl()){
                url = replaceMacros(adBean,url,duration,duration,adType);
                DotManager.getInstance(context).sendDot(url,this);
            }
            iurlSent = true;
        }
    }
    @Override
    public final void resetState(){
    	playing = false;
        paused = false;
        ended = false;
        appDownloadId = 0;
        
        impressionSent = false;
        clickSent = false;
        closeSent = false;
    	skipSent = false;
        replaySent = false;
        furlSent = false;
        surlSent = false;
        iurlSent = false;
        ourlSent = false;
        
        if(timer!=null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
