/*
 * Implements VoiceProcessor by delegating init, start and stop to static SpeechUtil methods.
 */
package unnamed;

import com.valrotra.lib.iflytek.SpeechUtil;

public class IflytekVoiceRecognizer implements VoiceProcessor {

	@Override
	public boolean start() {
		return SpeechUtil.startRecognizer();
	}

	@Override
	public void init() {
		SpeechUtil.init();
	}

	@Override
	public void stop() {
		SpeechUtil.endSpeech();
	}

}
