package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Turns an iFlytek dictation result ({"ws":[{"cw":[{"w":..}]}]}) into its text, best word of each slot. */
public class RecognizerResultParser {
    /**
     * Throws on malformed JSON; a missing ws or cw adds nothing. Only each slot's first candidate
     * is kept.
     */
    public static String parse(String json) {
        StringBuilder text = new StringBuilder();
        JSONArray words = JSONObject.parseObject(json).getJSONArray("ws");
        for (int i = 0; words != null && i < words.size(); i++) {
            JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
            if (candidates != null && !candidates.isEmpty()) {
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        }
        return text.toString();
    }
}
