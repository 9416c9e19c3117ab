/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): the playback listener the app
 * implements.
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener {

	void onPlayBegin();

	void onBufferPercent(int percent, int beginPos, int endPos);

	void onPlayPaused();

	void onPlayResumed();

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onEnd(SpeechError error);
}
