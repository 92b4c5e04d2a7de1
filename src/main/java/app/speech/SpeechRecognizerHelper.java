/*
 * Drives a Huawei ML Kit speech recognizer and forwards its events to one three-argument callback.
 * startRecognition stores the callback, creates the recognizer and attaches the inner listener,
 * beginSpeech starts a session, and release destroys the recognizer. The listener reports (true,
 * null, null) when listening starts, (true, partial, null) for interim text, (false, null, final)
 * for a final result and (false, null, null) on error. lastResult is shared between beginSpeech
 * and the listener to drop repeated final results.
 */
package app.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.mlsdk.asr.MLAsrListener;
import com.huawei.hms.mlsdk.asr.MLAsrRecognizer;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * 语音识别
 */
public final class SpeechRecognizerHelper {

    public final Context mContext;
    public String lastResult;
    /**
     * Null until startRecognition runs. getRecognizer callers dereference it without a check, so
     * startRecognition must come before beginSpeech or release.
     */
    public MLAsrRecognizer mSpeechRecognizer;
    public Function3<? super Boolean, ? super String, ? super String, Unit> resultCallback;

    public SpeechRecognizerHelper(Context context) {mContext=context;}



    /**
     * Bundle.getString returns null when the key is absent, and the listener passes that null on.
     */
    public final String readBundleString(Bundle bundle, String key){
        return bundle.getString(key);
    }
    /**
     * 创建识别器并设置识别结果回调
     */
    public final void startRecognition(Function3<? super Boolean, ? super String, ? super String, Unit> callback) {
        // Calling this again replaces both the callback and the recognizer; the earlier recognizer
        // is not destroyed here.
        resultCallback=callback;
        setRecognizer(MLAsrRecognizer.createAsrRecognizer(mContext));
        getRecognizer().setAsrListener(new RecognizerListener());
    }

    public final MLAsrRecognizer getRecognizer() {
        return this.mSpeechRecognizer;
    }

    /**
     * 释放语音识别资源
     */
    public final void release() {
        getRecognizer().destroy();
    }

    /**
     * 开始语音识别，识别内容通过结果回调返回
     */
    public final void beginSpeech() {
        // Clearing lastResult lets the first final result of a new session through, even if it
        // matches the previous session's text.
        lastResult=null;
        Intent mSpeechIntent;
        mSpeechIntent = new Intent("com.huawei.hms.mlsdk.action.RECOGNIZE_SPEECH");
        // The LANGUAGE extra fixes recognition to Chinese (zh-CN).
        mSpeechIntent.putExtra("LANGUAGE", "zh-CN");
        getRecognizer().startRecognizing(mSpeechIntent);
    }

    public final void setRecognizer(MLAsrRecognizer mlAsrRecognizer) {
        this.mSpeechRecognizer = mlAsrRecognizer;
    }

    /**
     * 语音识别监听
     */
    public final class RecognizerListener implements MLAsrListener {
        /**
         * Bundle keys under which the recognizer delivers interim and final text.
         */
        public final String recognizingKey="results_recognizing";
        public final String recognizedKey="results_recognized";

        public RecognizerListener() {}
        @Override
        public void onError(int error, String errorMessage) {
            // The callback field is read into a local once, so the null check and the invoke use
            // the same reference.
            Function3 callback=resultCallback;
            if(callback!=null) {
                callback.invoke(false,null,null);
            }
        }

        @Override
        public void onStartingOfSpeech() {
        }

        @Override
        public void onVoiceDataReceived(byte[] data, float energy, Bundle bundle) {
        }

        @Override
        public void onState(int state, Bundle params) {
        }

        @Override
        public void onRecognizingResults(Bundle partialResults) {
            String keyword = readBundleString(partialResults,recognizingKey);
            Function3 callback=resultCallback;
            if(callback!=null) {
                callback.invoke(true,keyword,null);
            }
        }

        @Override
        public void onResults(Bundle results) {
            String result = readBundleString(results,recognizedKey);
            // Trace: lastResult is null and "hello" arrives, so it is stored and reported. A
            // second "hello" returns early. A null result then sets lastResult to "" and is
            // reported as null, and a further null is reported again because "" differs from null.
            if (Objects.equals(lastResult,result)) { return; }
            lastResult = result==null?"":result;
            Function3 callback=resultCallback;
            if(callback!=null) {
                callback.invoke(false,null,result);
            }
        }

        @Override
        public void onStartListening() {
            // Signals that listening has begun, with both text arguments null.
            Function3 callback=resultCallback;
            if(callback!=null) {
                callback.invoke(true,null,null);
            }
        }
    }

}
