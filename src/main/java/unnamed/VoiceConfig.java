/*
 * Holds process-wide recognition settings in static fields: the language code and property value,
 * each with the index that chose it, plus flags. setLanguage and setProp map an index to a value
 * and store that index. Any unlisted index, including a negative one, restores the default value
 * and stores index 0.
 */
package unnamed;

public class VoiceConfig {
	public static String LANGUAGE = "cmn-Hans-CN";
	private static int languageIndex = 0;

	public static int DEFAULT_PROP = 16777217;
	public static int VOICE_PROP = 20000;
	private static int propIndex = 0;

	public static boolean ENABLE_FLAG_D = true;
	public static boolean ENABLE_FLAG_E = true;
	public static boolean ENABLE_FLAG_F = true;
	public static boolean ENABLE_VOICE_POWER = true;

	public static String getLanguage() {
		return LANGUAGE;
	}

	public static int getLanguageIndex() {
		return languageIndex;
	}

	public static void setLanguage(int _languageIndex) {
		switch (_languageIndex) {
		case 1:
			LANGUAGE = "yue-Hans-CN";
			break;
		case 2:
			LANGUAGE = "en-GB";
			break;
		default:
			LANGUAGE = "cmn-Hans-CN";
			_languageIndex = 0;
			break;
		}
		languageIndex = _languageIndex;
	}

	public static int getPropIndex() {
		return propIndex;
	}

	/**
	 * For example, setProp(3) stores 10001 with index 3, while setProp(12) restores 20000 with
	 * index 0.
	 */
	public static void setProp(int _propIndex) {
		switch (_propIndex) {
		case 1:
			VOICE_PROP = 10005;
			break;
		case 2:
			VOICE_PROP = 10060;
			break;
		case 3:
			VOICE_PROP = 10001;
			break;
		case 4:
			VOICE_PROP = 10002;
			break;
		case 5:
			VOICE_PROP = 10003;
			break;
		case 6:
			VOICE_PROP = 10004;
			break;
		case 7:
			VOICE_PROP = 10007;
			break;
		case 8:
			VOICE_PROP = 10006;
			break;
		case 9:
			VOICE_PROP = 10008;
			break;
		default:
			VOICE_PROP = 20000;
			_propIndex = 0;
			break;
		}
		propIndex = _propIndex;
	}
}
