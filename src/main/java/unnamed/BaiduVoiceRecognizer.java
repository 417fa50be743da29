/*
 * Adapts the Baidu voice recognition client to VoiceProcessor. init binds the client to the top
 * activity and sets its token keys. It must run before start or stop, since both use that client.
 * start applies VoiceConfig's property, language and power settings at an 8000 Hz sample rate. It
 * reports true only when the client answers that it is working. The inner listener tracks the
 * recognizing flag and forwards speech end, recognized text and errors to the Scene object. These
 * go through vrPlugin as JSON NativeCallbackResult messages tagged Chat.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;

import java.util.List;

public class BaiduVoiceRecognizer implements VoiceProcessor {
	private VoiceRecognitionClient client;
	private VoiceStatusListener listener = new VoiceStatusListener();
	private static final int DEFAULT_LIMIT = 100;
	private boolean recognizing = false;

	@Override
	public boolean start() {
		VoiceRecognitionConfig config = new VoiceRecognitionConfig();
		config.setProp(VoiceConfig.VOICE_PROP);
		config.setLanguage(VoiceConfig.getLanguage());
		config.enableVoicePower(VoiceConfig.ENABLE_VOICE_POWER);
		config.setSampleRate(8000);
		return client.startVoiceRecognition(listener, config) == VoiceRecognitionClient.START_WORK_RESULT_WORKING;
	}

	@Override
	public void init() {
		client = VoiceRecognitionClient.getInstance(Platform.getInstance()
				.getTopActivity());
		client.setTokenApis("YOUR_BAIDU_API_KEY",
				"YOUR_BAIDU_SECRET_KEY");
	}

	@Override
	public void stop() {
		client.stopVoiceRecognition();
	}

	/**
	 * Shares the outer recognizing flag. The flag is set when recording starts and cleared on
	 * finish, cancel or error.
	 */
	class VoiceStatusListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {

		@Override
		public void onClientStatusChange(int status, Object obj) {
			try {
				Log.e("Voice", "baidu onClientStatusChange "+status);
				
				switch (status) {
				case VoiceRecognitionClient.CLIENT_STATUS_START_RECORDING: // recognition ready
					recognizing = true;
					break;
				case VoiceRecognitionClient.CLIENT_STATUS_SPEECH_END: // speech end
					Log.e("Voice", "baidu CLIENT_STATUS_SPEECH_END ");
					NativeCallbackResult result = new NativeCallbackResult(
							"Chat", "end", "End");
					MyController.vrPlugin.sendMessage("Scene",
							"onNativeCallback", JSON.toJSONString(result));
					
					break;
				case VoiceRecognitionClient.CLIENT_STATUS_FINISH: // recognition finished, the final results are reported below
					// After the flag is cleared, control falls into the update case with no break,
					// so final results take the same path as partial ones.
					recognizing = false;
				case 10: // results updated
					String state = getResultState(obj);
					if (state != null) {
						Log.e("Voice", "baidu CLIENT_STATUS_UPDATE_RESULTS " + state
								+ "," + getResultText(obj));
						NativeCallbackResult recognitionResult = new NativeCallbackResult(
								"Chat", state, getResultText(obj));
						MyController.vrPlugin.sendMessage("Scene",
								"onNativeCallback", JSON.toJSONString(recognitionResult));
					}
					break;
				case VoiceRecognitionClient.CLIENT_STATUS_USER_CANCELED: // recognition cancelled
					recognizing = false;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(int status, int error) {
			try {
				Log.e("Voice", "baidu onError "+status+","+error);
				
				recognizing = false;
				String message = JSON.toJSONString(new NativeCallbackResult(
						"Chat", "error", "Error"));
				MyController.vrPlugin.sendMessage("Scene", "onNativeCallback",
						message);
				Log.e("Unity", "onError " + status + "," + error);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNetworkStatusChange(int status, Object obj) {
		}

		/**
		 * A list whose first element is itself a list holds final candidate lists and maps to
		 * success. Any other non-empty list is a partial result and maps to recognizing. Null,
		 * empty lists and non-lists give null, which suppresses the callback.
		 */
		public String getResultState(Object obj) {
			if (obj == null) {
				return null;
			}

			if (obj instanceof List<?>) {
				List<?> results = (List<?>) obj;
				if (results.size() > 0) {
					if (results.get(0) instanceof List<?>) {
						return "success";
					} else {
						return "recognizing";
					}
				}
			}

			return null;
		}

		/**
		 * For final results, joins the first candidate word of each non-empty inner list, so
		 * [[A,B],[C]] yields A's word followed by C's. For partial results, returns the first
		 * element's string form.
		 */
		public String getResultText(Object obj) {
			if (obj == null) {
				return null;
			}

			if (obj instanceof List<?>) {
				List<?> results = (List<?>) obj;
				if (results.size() > 0) {
					if (results.get(0) instanceof List<?>) {
						List<List<Candidate>> candidates = (List<List<Candidate>>) obj;
						StringBuffer sb = new StringBuffer();
						for (List<Candidate> item : candidates) {
							if (item != null && item.size() > 0) {
								sb.append(item.get(0).getWord());
							}
						}
						return sb.toString();
					} else {
						return results.get(0).toString();
					}
				}
			}
			return null;
		}
	};
}
