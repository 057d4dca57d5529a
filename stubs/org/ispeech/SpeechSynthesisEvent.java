// Stand-in for the network speech SDK's event listener (the SDK is not available here).
package org.ispeech;

public interface SpeechSynthesisEvent {
	void onPlayStart();

	void onPlaySuccessful();

	void onPlayStopped();

	void onPlayCanceled();

	void onPlayFailed(Exception e);
}
