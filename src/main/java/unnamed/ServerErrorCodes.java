/*
 * Adds server error codes to those inherited from BaseErrorCodes. Each code is a negative int
 * named after its absolute value.
 */
package unnamed;

public class ServerErrorCodes extends BaseErrorCodes {
	public static final int ERROR_CODE_403 = -403;
	public static final int ERROR_CODE_401 = -401;
	public static final int ERROR_CODE_405 = -405;
	/**
	 * Five-digit codes follow the same naming: ERROR_CODE_19032 holds -19032 and sits among the
	 * three-digit ones in no numeric order.
	 */
	public static final int ERROR_CODE_19032 = -19032;
	public static final int ERROR_CODE_406 = -406;
	public static final int ERROR_CODE_104 = -104;
	public static final int ERROR_CODE_116 = -116;
	public static final int ERROR_CODE_117 = -117;
	public static final int ERROR_CODE_118 = -118;
	public static final int ERROR_CODE_120 = -120;
	public static final int ERROR_CODE_407 = -407;
	public static final int ERROR_CODE_19033 = -19033;
	public static final int ERROR_CODE_19034 = -19034;
	public static final int ERROR_CODE_107 = -107;
	public static final int ERROR_CODE_19039 = -19039;
	public static final int ERROR_CODE_408 = -408;
    public static final int ERROR_CODE_410 = -410;
}
