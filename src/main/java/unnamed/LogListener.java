/*
 * Callback contract with one method per log level, each taking a tag and a message.
 */
package unnamed;

public interface LogListener {
	void i(String tag, String msg);

	void d(String tag, String msg);

	void e(String tag, String msg);

	void w(String tag, String msg);
}
