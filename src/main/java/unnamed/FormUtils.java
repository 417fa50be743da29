/*
 * Validates a list of custom input views before submission, clears their text, and sends the user
 * to a login screen when a message matches the not-logged-in text. validateInputs first calls
 * isNetworkConnected. It then runs an emptiness pass and a format pass over the same list,
 * stopping at the first failing field with a single toast. Both the validation and the network
 * check read the current top activity from Platform.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.show.R;
import com.valrotra.show.activities.LoginActivity;

import java.util.List;

public class FormUtils {

	/**
	 * 检查网络，再依次检查列表中的输入框是否为空、格式是否正确，出错时弹出提示<br>
	 * 
	 * @param list
	 * @return 全部通过时为true，否则为false
	 */
	public static boolean validateInputs(List<ImageEdittextImage> list) {

		// Stays true unless a loop finds a failing field, so a null top activity lets validation
		// pass.
		boolean valid = true;

		Activity activity = Platform.getInstance().getTopActivity();

        // The network check runs before the null-activity check, and it reads the top activity on
        // its own.
        if (!isNetworkConnected()) {
            MyController.uiHelper.showToast(R.string.network_not_available);
            return false;
        }

		if (activity == null)
			return valid;
		
		
        // This labeled block lets either loop leave both passes at once after its first toast, so
        // each call shows at most one message.
        and:
		{
			String input_null = activity.getResources().getString(
					R.string.input_null);
			String input_pattern_wrong = activity.getResources().getString(
					R.string.input_pattern_wrong);
			
			Log.e("MyUtility", "====" + "list.size()" + list.size());

			// 检验列表中各项输入是否为空
			for (int i = 0; i < list.size(); i++) {
				ImageEdittextImage inputWithHint = list.get(i);
				// Only fields whose getInputState is false are examined, and a field reporting
				// true is skipped in both passes.
				if (!inputWithHint.getInputState()) {
					if (inputWithHint.getEditTextString().length() == 0) {
						// 根据输入框的提示文字处理对应信息
						if (inputWithHint.getHint().contains("6-15")) {
							
							if(inputWithHint.getHint().contains("(")){
								MyController.uiHelper.showToast("输入用户名或手机密码" + input_null);
							}else{
								MyController.uiHelper.showToast("输入密码" + input_null);
							}
							
						} else
							MyController.uiHelper.showToast(inputWithHint.getHint()
									+ input_null);
						valid = false;
						break and;
					}

				}
			}

			// 检验列表中各项输入是否格式正确
			for (int i = 0; i < list.size(); i++) {
				ImageEdittextImage inputWithHint = list.get(i);
				// This pass is reached only when no failing field was empty, so any field still
				// reporting false is shown as a format error. Example: two fields, the first with
				// state true, the second with state false, non-empty text and hint "x". The first
				// pass shows nothing, then this pass shows "x" plus the pattern message and
				// returns false.
				if (!inputWithHint.getInputState()) {
					if (inputWithHint.getHint().contains("6-15")) {
						
						if(inputWithHint.getHint().contains("(")){
							MyController.uiHelper.showToast("输入用户名或手机号码" + input_pattern_wrong);
						}else{
							MyController.uiHelper.showToast("输入密码" + input_pattern_wrong);
						}						
						
					} else
						MyController.uiHelper.showToast(inputWithHint.getHint()
								+ input_pattern_wrong);
					valid = false;
					break and;
				}

			}

		}

		return valid;

	}

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED; a missing manager or
     * an empty or null array yields false.
     */
    private static boolean isNetworkConnected() {
        Activity activity = Platform.getInstance().getTopActivity();
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
        if (netWorkInfo == null || netWorkInfo.length <= 0) {
            return false;
        }
        for (int i = 0; i < netWorkInfo.length; ++i) {
            if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }
	
	/**
	 * 清空列表中所有输入框的文字<br>
	 *  
	 * @param list
	 */
	public static void clearInputs(List<ImageEdittextImage> list) {
		// A null list is ignored, and each field's text is set to the empty string.
		if (list != null) {
			for (ImageEdittextImage inputWithHint : list) {
				inputWithHint.setText("");
			}
		}
	}
	
	/**
	 * 消息属于未登录提示时，跳转到登录页并关闭当前任务中的页面
	 * 
	 * @param activity
	 * @param msg
	 */
	public static void handleNotLoggedIn(Activity activity, String msg){
		
		Resources resources = activity.getResources();
		
		String wrong = resources.getString(R.string.error_user_not_login);
		
		// The test is whether the localized not-logged-in string contains msg, so any substring of
		// it triggers the redirect.
		if(wrong.contains(msg)){
			BaseActivity.postStartActivity(LoginActivity.class);
			// The login start is posted first, then finishAffinity closes this activity and those
			// below it in the task with the same affinity.
			activity.finishAffinity();
		}
		
	}	

}
