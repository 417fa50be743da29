/*
 * Holds negative server error codes as int constants, each explained only by the comment above it,
 * since the names just restate the number. The -1xx values cover full or missing rooms, room
 * passwords, access tokens and registration parameters. The -4xx values cover parameters, admin
 * data, old passwords, unknown users, empty tokens and live playback. The -190xx values cover
 * stream pushing and scene playback.
 */
package unnamed;

public class ErrorCodes extends BaseModel {
	/** 房间满人错误 */
	public static final int ERROR_CODE_NEG120 = -120;
	/** access_token 错误 */
	public static final int ERROR_CODE_NEG104 = -104;
	/** 注册参数错误 */
	public static final int ERROR_CODE_NEG107 = -107;
	/** 房间不存在错误 */
	public static final int ERROR_CODE_NEG118 = -118;
	/** 登录时房间不存在错误 */
	public static final int ERROR_CODE_NEG116 = -116;
	/** 房间密码错误 */
	public static final int ERROR_CODE_NEG117 = -117;
	// 参数错误
	public static final int ERROR_CODE_NEG401 = -401;
	// 后台管理员信息错误
	public static final int ERROR_CODE_NEG403 = -403;
	// 修改密码时旧密码不对
	public static final int ERROR_CODE_NEG405 = -405;
	/** 无该用户信息 */
	public static final int ERROR_CODE_NEG406 = -406;
	/** token不能为空 */
	public static final int ERROR_CODE_NEG407 = -407;
	/** 服务器正在推yy流 */
	public static final int ERROR_CODE_NEG19033 = -19033;
	/** 服务器正在推斗鱼流 */
	public static final int ERROR_CODE_NEG19034 = -19034;
	/** 场景已停止播放 */
	public static final int ERROR_CODE_NEG19032 = -19032;
	/** 没有该推流类型 */
	public static final int ERROR_CODE_NEG19039 = -19039;
	/** 主播离开 无法播放 */
	public static final int ERROR_CODE_NEG410 = -410;
	/** 还是未停止播放直播 */
	public static final int ERROR_CODE_NEG408 = -408;
}
