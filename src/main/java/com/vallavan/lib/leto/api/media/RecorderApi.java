/*
 * Drives a single MediaRecorder for the RecorderManager calls and reports progress mostly as
 * events dispatched on the hosting LetoActivity. Only getAvailableAudioSources, and a start while
 * already recording, answer the ApiCallback. All calls share the recorder and the recording flag.
 * start creates or reuses the recorder, stop and the limits seen in onInfo stop and reset it for
 * reuse, and any exception releases it and nulls it so the next start builds a fresh one. Start
 * parameters are checked against parallel lookup tables, and invalid values fall back to defaults.
 */
package com.vallavan.lib.leto.api.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.main.LetoActivity;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音接口
 */
@ApiNames(value = {
        "RecorderManager_start", "RecorderManager_stop", "RecorderManager_pause",
        "RecorderManager_resume", "getAvailableAudioSources"})
public final class RecorderApi extends ApiBase implements MediaRecorder.OnInfoListener {
    // Index i here also selects the allowed bit-rate range in minBitRates and maxBitRates. For
    // example, 44100 is index 7, which allows 64000 to 320000.
    private static List<Integer> sampleRates = Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000);
    // The first entry, 2, is the fallback channel count.
    private static List<Integer> channelCounts = Arrays.asList(2, 1);
    // The index matches outputFormats and encoders: aac uses AAC_ADTS with the AAC encoder, and
    // mp3 uses the DEFAULT format and encoder.
    private static List<String> formats = Arrays.asList("aac", "mp3");
    // Names exposed to callers. Index i maps to audioSourceIds[i], so auto means
    // AudioSource.DEFAULT.
    private static List<String> audioSources = Arrays.asList("auto", "mic", "camcorder", "voice_communication", "voice_recognition");
    private static List<Integer> minBitRates = Arrays.asList(16000, 16000, 24000, 24000, 32000, 32000, 48000, 64000, 64000);
    private static List<Integer> maxBitRates = Arrays.asList(48000, 48000, 64000, 96000, 128000, 128000, 192000, 320000, 320000);
    private static List<Integer> encoders = Arrays.asList(MediaRecorder.AudioEncoder.AAC, MediaRecorder.AudioEncoder.DEFAULT);
    private static List<Integer> outputFormats = Arrays.asList(MediaRecorder.OutputFormat.AAC_ADTS, MediaRecorder.OutputFormat.DEFAULT);
    private static List<Integer> audioSourceIds = Arrays.asList(MediaRecorder.AudioSource.DEFAULT
            , MediaRecorder.AudioSource.MIC
            , MediaRecorder.AudioSource.CAMCORDER
            , MediaRecorder.AudioSource.VOICE_COMMUNICATION
            , MediaRecorder.AudioSource.VOICE_RECOGNITION);
    // True between a successful start and the next stop attempt. It stops start from reconfiguring
    // a running recorder and lets stopRecording skip an idle one. pause and resume do not check
    // it.
    private boolean recording;
    private String outputPath;
    // Null before the first start and after any failure. Otherwise it is kept and reset between
    // recordings.
    private MediaRecorder recorder;
    private GameInfo fileManager;

    public RecorderApi(Context context, GameInfo fileManager) {
        super(context);
        this.fileManager = fileManager;
    }

    // A start while already recording answers code 0 and leaves that recording running. A
    // successful start sends onRecorderManagerStart and does not call the callback. A failure
    // releases the recorder and sends onRecorderManagerError.
    public void start(String event, String data, ApiCallback callback) {
        if (recording) {
            callback.onResult(buildResult(0, null));
            return;
        }
        try {
            final JSONObject params = new JSONObject(data);
            // Duration is in milliseconds, defaults to 60000 and is capped at 600000, so a request
            // for 900000 records at most 600000.
            int duration = Math.min(600000, params.optInt("duration", 60000));
            int sampleRate = params.optInt("sampleRate", 8000);
            int numberOfChannels = params.optInt("numberOfChannels", 2);
            int encodeBitRate = params.optInt("encodeBitRate", 48000);
            String format = params.optString("format", "aac");
            int frameSize = params.optInt("frameSize", 0);
            String audioSource = params.optString("audioSource", "auto");

            // Unsupported values fall back silently rather than failing; for example, sampleRate
            // 96000 becomes 8000.
            if (!sampleRates.contains(sampleRate)) {
                sampleRate = sampleRates.get(0);
            }
            if (!channelCounts.contains(numberOfChannels)) {
                numberOfChannels = channelCounts.get(0);
            }
            if (!formats.contains(format)) {
                format = formats.get(0);
            }
            if (!audioSources.contains(audioSource)) {
                audioSource = audioSources.get(0);
            }

            int sampleRateIndex = sampleRates.indexOf(sampleRate);
            int minEncodeBitRate = minBitRates.get(sampleRateIndex);
            int maxEncodeBitRate = maxBitRates.get(sampleRateIndex);
            // An out-of-range bit rate is replaced by the minimum, not clamped. At 16000 Hz the
            // range is 24000 to 96000, so 128000 becomes 24000.
            if (encodeBitRate < minEncodeBitRate || encodeBitRate > maxEncodeBitRate) {
                encodeBitRate = minEncodeBitRate;
            }
            // The info listener is attached only when the recorder is created; a reused recorder
            // keeps it.
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setOnInfoListener(this);
            }
            // MediaRecorder needs the audio source before the output format, and the format before
            // the encoder and output file, all before prepare. Reordering these calls makes it
            // throw IllegalStateException.
            recorder.setAudioSource(audioSourceIds.get(audioSources.indexOf(audioSource)));
            recorder.setAudioChannels(numberOfChannels);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setAudioEncodingBitRate(encodeBitRate);
            recorder.setOutputFormat(outputFormats.get(formats.indexOf(format)));
            recorder.setAudioEncoder(encoders.get(formats.indexOf(format)));
            recorder.setMaxDuration(duration);
            // A new random name on each start gives every recording its own file.
            outputPath = "wdtmp://" + UUID.randomUUID().toString();
            recorder.setOutputFile(fileManager.resolvePath(context, outputPath));
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so any earlier exception leaves the flag false.
            recording = true;

            ((LetoActivity) context).dispatchEvent("onRecorderManagerStart", "{}", 0);
        } catch (Throwable e) {
            // Bad JSON in data and prepare or start errors all land here. The recorder may still
            // be null on a JSON error, which is why it is checked before release.
            if (recorder != null) {
                recording = false;
                recorder.release();
                recorder = null;
            }
            ((LetoActivity) context).dispatchEvent("onRecorderManagerError", String.format("{\"errMsg\": \"%s\"}", e.getLocalizedMessage()), 0);
            return;
        }
    }

    // Answers only through the onRecorderManagerStop or onRecorderManagerError event; the callback
    // is not called.
    public void stop(String event, String data, ApiCallback callback) {
        stopRecording();
    }

    private void stopRecording() {
        try {
            // stop then reset returns the recorder to its initial state so the next start can
            // configure it again. When not recording, nothing is dispatched.
            if (recorder != null && recording) {
                recorder.stop();
                recorder.reset();
                ((LetoActivity) context).dispatchEvent("onRecorderManagerStop", String.format("{\"tempFilePath\":\"%s\"}", outputPath), 0);
            }
        } catch (Throwable e) {
            if (recorder != null) {
                recording = false;
                recorder.release();
                recorder = null;
            }
            ((LetoActivity) context).dispatchEvent("onRecorderManagerError", String.format("{\"errMsg\": \"%s\"}", e.getLocalizedMessage()), 0);
        } finally {
            // Runs on every path, so recording is false after any stop attempt, including one that
            // did nothing.
            recording = false;
        }
    }

    public void pause(String event, String data, ApiCallback callback) {
        try {
            if (recorder != null) {
                // pause exists only from API 24. On older devices the pause event is still
                // dispatched while recording continues.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    recorder.pause();
                }
                ((LetoActivity) context).dispatchEvent("onRecorderManagerPause", "{}", 0);
            }
        } catch (Throwable e) {
            if (recorder != null) {
                recording = false;
                recorder.release();
                recorder = null;
            }
            ((LetoActivity) context).dispatchEvent("onRecorderManagerError", String.format("{\"errMsg\": \"%s\"}", e.getLocalizedMessage()), 0);
        }
    }

    public void resume(String event, String data, ApiCallback callback) {
        try {
            if (recorder != null) {
                // Same API 24 check as pause: older devices get only the event.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    recorder.resume();
                }
                ((LetoActivity) context).dispatchEvent("onRecorderManagerResume", "{}", 0);
            }
        } catch (Throwable e) {
            if (recorder != null) {
                recording = false;
                recorder.release();
                recorder = null;
            }
            ((LetoActivity) context).dispatchEvent("onRecorderManagerError", String.format("{\"errMsg\": \"%s\"}", e.getLocalizedMessage()), 0);
        }
    }

    // Lists the fixed audioSources names and does not query which sources the device supports.
    public void getAvailableAudioSources(String event, String data, ApiCallback callback) {
        JSONObject result = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (String src : audioSources) {
                array.put(src);
            }
            result.put("audioSources", array);
            callback.onResult(buildResult(0, result));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
        }
    }

    @Override
    public void onInfo(android.media.MediaRecorder mediaRecorder, int what, int extra) {
        // Reaching the duration or file-size limit stops the recording the same way as stop, so
        // onRecorderManagerStop fires with the file path.
        switch (what) {
            case android.media.MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
            case android.media.MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED: {
                stopRecording();
                break;
            }
            // Informational notices that need no action.
            case android.media.MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING:
                break;
            case android.media.MediaRecorder.MEDIA_RECORDER_INFO_NEXT_OUTPUT_FILE_STARTED:
                break;
            // Any other info code sends an error event but neither stops nor releases the
            // recorder.
            default: {
                ((LetoActivity) context).dispatchEvent("onRecorderManagerError", "{\"errMsg\": \"unknown error\"}", 0);
            }
            break;
        }
    }
}
