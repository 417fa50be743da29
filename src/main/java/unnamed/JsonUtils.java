/*
 * Thin static facade over fastjson. toJson writes null-valued fields as explicit nulls because of
 * WriteMapNullValue, and parseList is an alias for parseArray.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

public class JsonUtils {

	public static <T> T parseObject(String text, Class<T> clazz) {
		return JSON.parseObject(text, clazz);
	}

	public static String toJson(Object obj) {
		return JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue);
	}

	public static <T> List<T> parseArray(String text, Class<T> clazz) {
		return JSON.parseArray(text, clazz);
	}

	public static <T> List<T> parseList(String text, Class<T> clazz) {
		return parseArray(text, clazz);
	}

}
