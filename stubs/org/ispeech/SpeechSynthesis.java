// Stand-in for the network text-to-speech SDK (not available here): it hands the text to
// Android's own TextToSpeech in Greek and reports through the SpeechSynthesisEvent. No key is
// needed. speak() throws when no Greek voice is ready.
package org.ispeech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

import org.ispeech.error.InvalidApiKeyException;

public class SpeechSynthesis implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private boolean ready;

	private SpeechSynthesis(Context context) {
		tts = new TextToSpeech(context, this);
	}

	public static SpeechSynthesis getInstance(Context context) throws InvalidApiKeyException {
		return new SpeechSynthesis(context);
	}

	public void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS
				&& tts.setLanguage(new Locale("el", "GR")) >= TextToSpeech.LANG_AVAILABLE;
	}

	public void setSpeechSynthesisEvent(final SpeechSynthesisEvent event) {
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String id) {
				event.onPlayStart();
			}

			public void onDone(String id) {
				event.onPlaySuccessful();
			}

			public void onStop(String id, boolean interrupted) {
				event.onPlayStopped();
			}

			public void onError(String id) {
				event.onPlayFailed(new Exception("Speech failed: " + id));
			}
		});
	}

	/** The voice names of the network service; Android's Greek voice is used whatever is asked. */
	public void setVoiceType(String voiceType) {
	}

	public void speak(String text) {
		if (!ready)
			throw new IllegalStateException("No Greek text-to-speech voice is ready");
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
	}

	public void stop() {
		tts.stop();
	}
}
