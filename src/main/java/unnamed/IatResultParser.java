package unnamed;

/** The same parser under the name the older SpeechUtil uses. */
public class IatResultParser extends RecognizerResultParser {
    public static String parseIatResult(String json) {
        return parse(json);
    }
}
