/*
 * Bridges speech recognition, speech synthesis and audio playback to a Unity game, and reports
 * each outcome back through AndroidCallbackUnity.Callback, using method names that begin with
 * AndroidSdkOnSpeech. Calls must come in order: init with a Context, then initReco, then start and
 * stop for each utterance; playSynth needs only init. During recognition the SDK records PCM to
 * _speech_data_url while result fragments collect in _speech_result_map. On the last fragment the
 * PCM is encoded to AMR at the path Unity supplied, and the joined text is sent. _speech_time
 * holds the start timestamp and later the elapsed duration used for the reported length. onDestroy
 * releases the recognizer, synthesizer, player and utility, and clears the singleton.
 */
package com.iflytek.unity;

import android.content.Context;
import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.evdevan.unity.AndroidCallbackUnity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.speech.util.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IflytekManager {

    /**
     * Created by getInstance and cleared by onDestroy.
     */
    private static IflytekManager _instance;
    private Context _context;
    private SpeechRecognizer _speech_reco;
    private SpeechSynthesizer _speech_syn;
    private MediaPlayer _media_player;
    /**
     * Set true by initReco before the SDK reports init. onInit resets it on failure so initReco
     * can run again. While it is false, start and stop leave the recognizer alone.
     */
    private boolean _reco_initialized = false;
    /**
     * Chosen on each start call. It decides whether the final text goes to AndroidSdkOnSpeechSync,
     * or to AndroidSdkOnSpeechSuccess with a length suffix.
     */
    private boolean _sync_result = false;
    /**
     * Holds System.nanoTime from start, then the elapsed nanoseconds once stop or onEndOfSpeech
     * subtracts it.
     */
    private long _speech_time;
    /**
     * Where the SDK writes the recorded PCM, and the source that encodePCM2AMR reads.
     */
    private String _speech_data_url = "";
    /**
     * AMR output path for the current utterance, given to start.
     */
    private String _unity_speech_data_url = "";
    /**
     * A LinkedHashMap keeps fragments in arrival order, keyed by their sn field; a repeated sn
     * replaces the text but keeps its first position.
     */
    private HashMap<String, String> _speech_result_map = new LinkedHashMap<String, String>();

    public IflytekManager() {
        // One player is reused for every clip; playSpeech resets it before each use.
        _media_player = new MediaPlayer();
        _media_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Unity is notified when a clip plays to its end (playSpeech also sends this when a
                // clip cannot play); stop() does not trigger this.
                AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechPlayEnd", "");
            }
        });
    }
    public static IflytekManager getInstance() {
        if (_instance == null) {
            _instance = new IflytekManager();
        }
        return _instance;
    }
    public void init(Context context) {
        // Null calls are ignored, and so are repeated ones while the utility exists.
        if (context == null || _context != null && SpeechUtility.getUtility() != null) {
            return;
        }
        _context = context;
        // Creates the SDK utility on which the recognizer and synthesizer are built.
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        Log("IflytekManager 初始化成功：app id=YOUR_APP_ID");
    }
    /**
     * Requires init to have stored _context, which is used both for the default path and to create
     * the recognizer. Only the first call has effect, until onInit reports a failure.
     */
    public void initReco(int speech_timeout, String speech_data_url) {
        if (_reco_initialized){
            return;
        }
        _reco_initialized = true;
        // Creates the utility again when a failed onInit has destroyed it.
        init(_context);
        // A null or empty path falls back to speech_audio.pcm, in a folder named after the package
        // on external storage.
        if (speech_data_url != null && !speech_data_url.isEmpty()) {
            _speech_data_url = speech_data_url;
        } else {
            _speech_data_url = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + _context.getApplicationContext().getPackageName() + "/speech_audio.pcm";
        }
        // 1.创建SpeechRecognizer对象，第二个参数：本地识别时传入InitListener
        _speech_reco = SpeechRecognizer.createRecognizer(_context, _init_listener);

        // Parameters are set only on a recognizer that was created; the result of engine init
        // arrives later through _init_listener.
        if (_speech_reco != null) {
            // 2.设置听写参数
            _speech_reco.setParameter("domain", "iat");
            _speech_reco.setParameter("language", "zh_cn");
            _speech_reco.setParameter("accent", "mandarin");
            // An 8000 Hz recording matches the narrowband AMR encoding that encodePCM2AMR applies
            // to the saved file.
            _speech_reco.setParameter("sample_rate", "8000");
            // The timeout is passed through unchanged as text, like every other parameter here.
            _speech_reco.setParameter("speech_timeout", String.valueOf(speech_timeout));
            _speech_reco.setParameter("vad_bos", "3000");
            _speech_reco.setParameter("vad_eos", "3000");
            _speech_reco.setParameter("asr_ptt", "1");
            _speech_reco.setParameter("volume", "100");
            // Makes the SDK save the captured audio to _speech_data_url, which encodePCM2AMR reads
            // later.
            _speech_reco.setParameter("asr_audio_path", _speech_data_url);
        }
    }

    // 开始说话
    public void start(String unity_speech_data_url, boolean sync_result) {
        Log("start() url=" + unity_speech_data_url + ", sync=" + sync_result);
        // A nonzero default, so a call made before initReco reaches Unity as an error carrying
        // this code.
        int ret = 21003;
        if (_reco_initialized) {
            // Playback stops first so a clip that is playing does not overlap the recording.
            stopSpeech();
            // Clearing here keeps fragments from an earlier session out of this result.
            _speech_result_map.clear();
            _sync_result = sync_result;
            _unity_speech_data_url = unity_speech_data_url;
            _speech_time = System.nanoTime();
            ret = _speech_reco.startListening(_reco_listener);
            Log("SpeechRecognizer.startListening() code=" + ret);
        }
        // Any nonzero code from startListening is forwarded as ErrorCode=<code>; on success,
        // results arrive through _reco_listener.
        if (ret != 0) {
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechError", "ErrorCode=" + ret);
        }
    }
    // 停止说话
    public void stop() {
        Log("stop()");
        if (_reco_initialized) {
            if (_speech_reco.isListening()) {
                // Turns the start timestamp into elapsed time; once listening has ended,
                // onEndOfSpeech has already done so.
                _speech_time = System.nanoTime() - _speech_time;
                Log("_speech_reco.stopListening()");
                // Recording ends here, and recognition results still arrive through
                // _reco_listener.
                _speech_reco.stopListening();
            }
        }
    }
    // 注销识别、合成与播放
    public void onDestroy() {
        Log("onDestroy()");
        // With _context cleared, init can run again and playSynth returns early; the next
        // getInstance creates a new manager, so a new activity starts from scratch.
        _instance = null;
        _context = null;
        _speech_result_map.clear();
        _speech_result_map = null;
        // Each engine is stopped before it is destroyed and nulled, and the SDK utility goes last.
        if (_speech_reco != null) {
            _speech_reco.cancel();
            _speech_reco.destroy();
            _speech_reco = null;
        }
        if (_speech_syn != null) {
            _speech_syn.stopSpeaking();
            _speech_syn.destroy();
            _speech_syn = null;
        }
        if (_media_player != null) {
            _media_player.stop();
            _media_player.release();
            _media_player = null;
        }
        if (SpeechUtility.getUtility() != null) {
            SpeechUtility.getUtility().destroy();
        }
    }
    // 播放语音
    public void playSpeech(String dataSource, float leftVolume, float rightVolume) {
        try {
            Log("playSpeech: url-" + dataSource);
            // reset returns the player to the idle state that setDataSource requires, whether the
            // previous clip finished, was stopped or failed.
            _media_player.reset();
            _media_player.setDataSource(dataSource);
            // prepare is synchronous, so the calling thread waits until the source is ready.
            _media_player.prepare();
            _media_player.start();
            _media_player.setVolume(leftVolume, rightVolume);
            _media_player.setLooping(false);
        } catch(Exception e) {
            Log.e("IflytekManager", "playSpeech: " + e.getMessage());
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechPlayEnd", "");
        }
    }
    // 停止播放语音
    public void stopSpeech() {
        // Stops only a clip that is playing; the reset in playSpeech makes the stopped player
        // usable again.
        if (_media_player.isPlaying()) {
            Log("stopSpeech()");
            _media_player.stop();
        }
    }
    // 语音合成播放
    public void playSynth(String content, String speaker) {
        Log("synthetiseSpeech: content=[" + content + "], speaker=" + speaker + ", initialized=" + (_speech_syn != null));
        // Does nothing until init has stored a Context.
        if (_context == null) {
            return;
        }
        // The synthesizer is created once and reused, with a fixed speed, volume and cloud engine.
        if (_speech_syn == null) {
            // 1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
            _speech_syn = SpeechSynthesizer.createSynthesizer(_context, null);
            // 2.合成参数设置
            _speech_syn.setParameter("speed", "50");
            _speech_syn.setParameter("volume", "100");
            _speech_syn.setParameter("engine_type", "cloud");
        }
        // voice_name changes only when a speaker is given; a null or empty one keeps the previous
        // voice, or the SDK default on first use.
        if (speaker != null && !speaker.isEmpty()) {
            _speech_syn.setParameter("voice_name", speaker);
        }
        // 3.开始合成
        _speech_syn.startSpeaking(content, _syn_listener);
    }
    // 停止语音合成播放
    public void stopSynth() {
        Log("stopSynth(), initialized=" + (_speech_syn != null));
        if (_speech_syn != null && _speech_syn.isSpeaking()) {
            _speech_syn.stopSpeaking();
        }
    }

    /**
     * Called once per result fragment; each call rebuilds the full text from every fragment stored
     * since start.
     */
    private void onRecoResultHandler(RecognizerResult result, boolean isLast) {
        try {
            String resultStr = result.getResultString();
            JSONObject resultJson = new JSONObject(resultStr);
            String resultString = JsonParser.parseIatResult(resultStr);
            Log("SpeechRecognizer result:str1= " + resultString);
            // optString gives an empty key when sn is absent, so such fragments overwrite one
            // another.
            _speech_result_map.put(resultJson.optString("sn"), resultString);
            StringBuffer buffer = new StringBuffer();
            // Example: fragments with sn 1 and then 2, holding "ab" and "cd", join to "abcd".
            Iterator<String> iterator = _speech_result_map.keySet().iterator();
            while (iterator.hasNext()) {
                buffer.append(_speech_result_map.get(iterator.next()));
            }
            if (isLast) {//最后一段适配处理
                // The AMR file is written before Unity is told of success, so it exists when the
                // callback arrives; an IOException here sends an error instead.
                encodePCM2AMR(_speech_data_url, _unity_speech_data_url);
                if (!_sync_result) {
                    // Seconds of speech rounded up, capped at 15, so 4_200_000_000 ns gives 5.
                    String length = String.valueOf(Math.min((int) Math.ceil(_speech_time / 1000000000d), 15));
                    // Example: the text "abcd" with 4.2 s of speech is sent as "abcd|5".
                    String result_string = buffer.toString() + "|" + length;
                    Log("SpeechRecognizer result: " + result_string);
                    AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechSuccess", result_string);
                } else {
                    String result_string = buffer.toString();
                    Log("SpeechSync result: " + result_string);
                    AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechSync", result_string);
                }
                if (!iterator.hasNext()) {
                    _speech_result_map.clear();
                }
            }
        } catch (JSONException e) {
            // A malformed fragment is only logged, and no callback reaches Unity for it.
            Log.e("IflytekManager", "onRecoResultHandler: " + e.getMessage());
        } catch (IOException e) {
            Log.e("IflytekManager", "onRecoResultHandler: " + e.getMessage());
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechError", "ErrorCode=-1," + e.getMessage());
        }
    }
    /**
     * Every message is logged at info level under the EVDEVANUnity tag, with a fixed prefix.
     */
    private void Log(String msg) {
        msg = "【IflytekManager】 " + msg;
        Log.i("EVDEVANUnity", msg);
    }
    // Converts raw PCM to an AMR file (writes the "#!AMR\n" header first)
    private void encodePCM2AMR(String pcmFile, String amrFile) throws IOException {
        // The encoder stream reads PCM from the file and yields AMR frames. It is opened before
        // the try, so if opening fails there is nothing to close.
        AmrInputStream in = new AmrInputStream(new FileInputStream(pcmFile));
        FileOutputStream out = null;
        try {
            Log("open source:" + pcmFile);
            File file = new File(amrFile);
            Log("create target:" + amrFile);
            // createNewFile leaves an existing file in place, and the FileOutputStream then
            // truncates it, so each utterance replaces the previous output.
            file.createNewFile();
            Log("open target:" + amrFile);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            out.write(0x23);
            out.write(0x21);
            out.write(0x41);
            out.write(0x4D);
            out.write(0x52);
            out.write(0x0A);
            // read returns 0 while the encoder has no output yet; copying ends at -1, the end of stream.
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
        } finally {
            // Both are closed on an error too, so the file and the encoder are released.
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }
    // 语音识别初始化监听
    private InitListener _init_listener = new InitListener() {
        @Override
        public void onInit(int code) {
            // On failure this undoes initReco, so a later initReco recreates the utility and the
            // recognizer. Unity receives the code either way, with 0 meaning success.
            Log("SpeechRecognizer init() code=" + code);
            if (code != 0) {
                _reco_initialized = false;
                if (_speech_reco != null) {
                    _speech_reco.destroy();
                    _speech_reco = null;
                }
                if (SpeechUtility.getUtility() != null) {
                    SpeechUtility.getUtility().destroy();
                }
            }
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechInit", String.valueOf(code));
        }
    };
    // Speech Recognizer Listener
    private RecognizerListener _reco_listener = new RecognizerListener() {

        @Override
        public void onResult(final RecognizerResult result, boolean isLast) {
            // Hands each fragment on; isLast marks the final one of the session.
            onRecoResultHandler(result, isLast);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log("SpeechRecognizer onBeginOfSpeech()");
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechBegin", "");
        }

        @Override
        public void onEndOfSpeech() {// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log("SpeechRecognizer onEndOfSpeech()");
            // Turns the start timestamp into elapsed nanoseconds, which onRecoResultHandler reads
            // for the length.
            _speech_time = System.nanoTime() - _speech_time;
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechEnd", "");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] arg1) {
            // Forwards the SDK's volume level as a decimal string.
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechVolumeChanged", String.valueOf(volume));
        }

        @Override
        public void onError(SpeechError error) {
            Log("SpeechRecognizer onError: code=" + error.getErrorCode() + ",msg=" + error.getPlainDescription(false));
            // Uses the same ErrorCode=<code>,<text> shape as the IOException path in
            // onRecoResultHandler.
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechError", "ErrorCode=" + error.getErrorCode() + "," + error.getPlainDescription(false));
        }
    };
    // Synthesizer Listener
    private SynthesizerListener _syn_listener = new SynthesizerListener() {

        // Progress and state events are ignored; only completion reaches Unity.
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String desc) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError error) {
            // Success sends an empty string, and failure sends ErrorCode=<code>,<message>.
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechSynthResult", error != null ? "ErrorCode=" + error.getErrorCode() + "," + error.getMessage() : "");
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
}
