/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): hands the text on to Android's
 * TextToSpeech and calls the listener's callbacks as the utterance starts and ends. The app id,
 * voice name and engine parameters belong to the vendor's engine and are not used.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SynthesizerPlayer {

	private final TextToSpeech tts;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, SynthesizerPlayerListener> listeners = new HashMap<String, SynthesizerPlayerListener>();
	private int utterances;

	private SynthesizerPlayer(Context context) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(final String id) {
				final SynthesizerPlayerListener listener = listeners.get(id);
				if (listener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onPlayBegin();
						}
					});
				}
			}

			@Override
			public void onDone(String id) {
				end(id, null);
			}

			@Override
			public void onError(String id) {
				end(id, new SpeechError(TextToSpeech.ERROR));
			}
		});
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer(context);
	}

	public void setVoiceName(String voiceName) {
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		String id = "utterance" + (++utterances);
		if (listener != null) {
			listeners.put(id, listener);
		}
		tts.speak(text, TextToSpeech.QUEUE_ADD, null, id);
	}

	private void end(String id, final SpeechError error) {
		final SynthesizerPlayerListener listener = listeners.remove(id);
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onEnd(error);
				}
			});
		}
	}
}
