/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): the error handed to
 * SynthesizerPlayerListener.onEnd when Android's TextToSpeech fails.
 */
package com.iflytek.speech;

public class SpeechError {

	final int errorCode;

	public SpeechError(int errorCode) {
		this.errorCode = errorCode;
	}
}
