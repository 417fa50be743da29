/*
 * Static helpers in three groups. One builds native-order direct NIO buffers from arrays, the way
 * OpenGL-style APIs expect them. One reads HTTP or file streams into bytes or strings, with
 * optional gzip decoding. One looks up public int constants by reflection. A last group reads and
 * writes Serializable objects through SdCardStorage: the SD card root comes first, and app-private
 * internal storage is the fallback.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;

public class DataUtils {

	public static IntBuffer allocIntBuffer(int numEntries) {
		// Allocate a buffer.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(numEntries * 4);
		// Ensure byte order.
		buffer.order(ByteOrder.nativeOrder());
		// Create buffer.
		return buffer.asIntBuffer();
	}

	public static IntBuffer toIntBuffer(int[] ints) {
		IntBuffer buffer = allocIntBuffer(ints.length);
		buffer.put(ints);
		// put() leaves position at the end of the data. Rewinding to 0 lets the consumer read from
		// the first element.
		buffer.position(0);
		return buffer;
	}

	public static FloatBuffer allocFloatBuffer(int numEntries) {
		// Allocate a buffer.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(numEntries * 4);
		// Ensure byte order.
		buffer.order(ByteOrder.nativeOrder());
		// Create buffer.
		return buffer.asFloatBuffer();
	}

	public static FloatBuffer toFloatBuffer(float[] floats) {
		FloatBuffer buffer = allocFloatBuffer(floats.length);
		buffer.put(floats);
		buffer.position(0);
		return buffer;
	}

	public static ShortBuffer allocShortBuffer(int count) {
		// Two bytes per short.
		final ByteBuffer bb = ByteBuffer.allocateDirect(count * 2);
		bb.order(ByteOrder.nativeOrder());
		return bb.asShortBuffer();
	}

	public static ShortBuffer toShortBuffer(short[] shorts) {
		ShortBuffer buffer = allocShortBuffer(shorts.length);
		buffer.put(shorts);
		buffer.position(0);
		return buffer;
	}

	public static ByteBuffer allocByteBuffer(int count) {
		final ByteBuffer buffer = ByteBuffer.allocateDirect(count);
		buffer.order(ByteOrder.nativeOrder());
		return buffer;
	}

	public static ByteBuffer toByteBuffer(byte[] bytes) {
		ByteBuffer buffer = allocByteBuffer(bytes.length);
		buffer.put(bytes);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Uses a substring match, so an encoding value such as "x-gzip" also counts. A missing header
	 * returns false.
	 */
	public static boolean isGzipEncoded(HttpEntity entity) {
		if (entity.getContentEncoding() != null) {
			String contentEncoding = entity.getContentEncoding().getValue();
			if (contentEncoding != null) {
				if (contentEncoding.contains("gzip"))
					return true;
			}
		}
		return false;
	}

	public static boolean isGzipEncoded(HttpURLConnection conn) {
		String enc = conn.getContentEncoding();
		return enc != null && enc.contains("gzip");
	}

	/**
	 * Returns null when inputStream is null. The stream is closed in every case, even when copying
	 * throws.
	 */
	public static byte[] readBytes(InputStream inputStream, boolean isGzip,
			String name) throws IOException {
		byte[] result = null;
		if (inputStream != null) {
			if (isGzip)
				inputStream = new GZIPInputStream(inputStream);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			try {
				copyStream(inputStream, outputStream);
			} finally {
				inputStream.close();
				outputStream.close();
			}
			// ByteArrayOutputStream keeps its contents after close(), so calling toByteArray
			// afterwards still returns the copied data.
			result = outputStream.toByteArray();
		}
		return result;
	}

	public static String readString(InputStream inputStream, boolean isGzip,
			String name) throws IOException {
		String result = null;
		if (inputStream != null) {
			if (isGzip)
				inputStream = new GZIPInputStream(inputStream);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			try {
				copyStream(inputStream, outputStream);
			} finally {
				inputStream.close();
				outputStream.close();
			}
			// toString() decodes the bytes with the platform default charset, not a charset chosen
			// by the caller.
			result = outputStream.toString();
		}
		return result;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. It closes neither stream; the callers do that.
	 */
	private static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] buffer = new byte[1024];
		int length;
		while ((length = is.read(buffer, 0, buffer.length)) != -1)
			os.write(buffer, 0, length);
	}

	public static Integer getIntConstant(Class<?> classOfConstants,
			String constantName) {
		Integer i;
		try {
			Field f = classOfConstants.getField(constantName);
			// Passing the Class object as the instance works for static fields, where the argument
			// is ignored. An instance field, or one that is not int-compatible, throws and yields
			// -1.
			i = f.getInt(classOfConstants);
		} catch (SecurityException | NoSuchFieldException
				| IllegalArgumentException | IllegalAccessException e) {
			i = -1;
		}
		return i;
	}

	/**
	 * Scans public fields in getFields order and returns the name of the first whose int value
	 * equals value. Fields that cannot be read as int throw and are skipped. Returns null when
	 * nothing matches.
	 */
	public static String getConstantName(Class<?> classOfConstants, int value) {
		Field[] fields = classOfConstants.getFields();
		for (Field f : fields) {
			try {
				if (f.getInt(classOfConstants) == value) {
					return f.getName();
				}
			} catch (IllegalArgumentException | SecurityException
					| IllegalAccessException e) {
			}
		}
		return null;
	}

	/**
	 * Returns null on failure, unlike the String overload, which returns -1.
	 */
	public static Integer getIntConstant(Class<?> classOfConstants, Field field) {
		try {
			return field.getInt(classOfConstants);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Integer[] getIntConstants(Class<?> classOfConstants,
			String prefix) {
		return getIntConstants(classOfConstants,
				getFieldsWithPrefix(classOfConstants, prefix));
	}

	public static Integer[] getIntConstants(Class<?> classOfConstants,
			Field[] fields) {
		Integer[] constants = new Integer[fields.length];
		// The try surrounds the whole loop. The first failing field stops it, and that slot and
		// all later ones stay null.
		try {
			for (int i = 0; i < constants.length; i++)
				constants[i] = fields[i].getInt(classOfConstants);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return constants;
	}

	public static String[] getFieldNames(Field[] fields) {
		String[] names = new String[fields.length];
		try {
			for (int i = 0; i < names.length; i++)
				names[i] = fields[i].getName();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return names;
	}

	public static String[] getFieldNames(Class<?> c, String prefix) {
		return getFieldNames(getFieldsWithPrefix(c, prefix));
	}

	public static Field[] getFieldsWithPrefix(Class<?> classOfConstants,
			String prefix) {
		Field[] allFields = classOfConstants.getFields();
		List<Field> fields = new ArrayList<Field>();

		for (int i = 0; i < allFields.length; i++) {
			// indexOf(prefix) == 0 means the name starts with prefix. An empty prefix therefore
			// selects every public field.
			if (allFields[i].getName().indexOf(prefix) == 0)
				fields.add(allFields[i]);
		}

		Field[] result = new Field[fields.size()];
		fields.toArray(result);
		return result;
	}

	/**
	 * The SD root path is joined to fileName by plain concatenation, so getRootPath must end with
	 * a separator. lastModified() gives 0 for a file that does not exist.
	 */
	public static long getFileLastModified(Context context, String fileName) {
		File file = null;
		if (SdCardStorage.isSdCardAvailable()) {
			file = new File(SdCardStorage.getRootPath() + fileName);
		} else {
			file = context.getFileStreamPath(fileName);
		}
		return file != null ? file.lastModified() : 0;
	}

	/**
	 * Reads from the app's private files directory. A missing file yields null. The cast is
	 * unchecked, so a wrong T only fails later, at the caller's use site.
	 */
	public static <T extends Serializable> T readSerializable(Context context,
			String fileName, boolean isGzip) {
		FileInputStream inputStream = null;
		T result = null;
		try {
			inputStream = context.openFileInput(fileName);
			result = (T) SdCardStorage.readObject(inputStream, isGzip);
		} catch (FileNotFoundException e) {
			result = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	public static <T extends Serializable> T readSerializableCached(
			Context context, String fileName, boolean isGzip) {
		// The copy on the SD card is tried first. Internal storage is read only when that gives
		// null and a context is available.
		T result = (T) SdCardStorage.readObject(SdCardStorage.getRootPath() + fileName, isGzip);
		if (result == null && context != null) {
			result = readSerializable(context, fileName, isGzip);
		}
		return result;
	}

	public static <T extends Serializable> void writeSerializable(
			Context context, T obj, String fileName, boolean isGzip) {
		FileOutputStream outputStream = null;
		try {
			// MODE_PRIVATE overwrites any existing file of the same name. FileNotFoundException is
			// swallowed, so a failed write is silent.
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			SdCardStorage.writeObject(outputStream, obj, isGzip);
		} catch (FileNotFoundException e) {
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static <T extends Serializable> void writeSerializableCached(
			Context context, T obj, String fileName, boolean isGzip) {
		// Internal storage is written only when the SD card write reports failure. A successful
		// write therefore leaves any older internal copy untouched.
		if (!SdCardStorage.writeObject(SdCardStorage.getRootPath() + fileName, obj, isGzip)) {
			writeSerializable(context, obj, fileName, isGzip);
		}
	}

}
