/*
 * Method names that the clients match by reference, so callers must pass these constants.
 */
package unnamed;

public interface HttpMethods {
	public static final String POST_METHOD = "POST";
	public static final String GET_METHOD = "GET";
}
