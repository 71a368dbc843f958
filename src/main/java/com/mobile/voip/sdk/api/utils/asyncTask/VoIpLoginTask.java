/*
 * Logs an account in to the VoIP server on a background thread and reports either success or a
 * numeric failure code. doInBackground validates the credentials, registers through RegisterUtil,
 * waits, and reads the SIP channel state. It then maps that state to a code in the 50s, and
 * onPostExecute treats 50 as success and any other code as failure.
 */
package com.mobile.voip.sdk.api.utils.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mobile.voip.sdk.api.utils.ConferenceUtil;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.api.utils.NetworkUtil;
import com.mobile.voip.sdk.api.utils.RegisterSchdule;
import com.mobile.voip.sdk.api.utils.RegisterUtil;
import com.mobile.voip.sdk.api.utils.StringUtils;
import com.mobile.voip.sdk.callback.VoIpLoginCallBack;
import com.mobile.voip.sdk.config.VoIpConfig;
import com.mobile.voip.sdk.api.utils.AccountSave;
import com.suwoit.sip.android.SipJni;

import java.util.Map;

public class VoIpLoginTask extends AsyncTask<String, Integer[], Integer> {

	private final static MyLogger sLogger = MyLogger.getLogger("VoIpLoginTask");
	private Context mContext;
	private String mAccount;
	private String mPassword;
	
	private VoIpLoginCallBack mVoIpCallBack;
	private RegisterSchdule.SchduleCallBack mSchduleCallBack = null;

	/**
	 * Takes "account" and "password" from args; the account is lowercased before use, e.g. "User1"
	 * becomes "user1".
	 */
	public VoIpLoginTask(Context ctx, Map<String, String> args, VoIpLoginCallBack CallBack, RegisterSchdule.SchduleCallBack schduleCallBack) {
		mContext = ctx;
		mAccount = args.get("account");
		mPassword = args.get("password");
		if (!TextUtils.isEmpty(mAccount)) {
			mAccount = mAccount.toLowerCase();
		}
		mVoIpCallBack = null;
		mSchduleCallBack = null;
		this.mVoIpCallBack = CallBack;
		this.mSchduleCallBack = schduleCallBack;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Integer doInBackground(String... str) {
		int result;
		// The credentials are stored in AccountSave before validation, so AccountSave holds even
		// rejected input.
		AccountSave.account = mAccount;
		AccountSave.passWord = mPassword;
		if (TextUtils.isEmpty(mAccount) || !StringUtils.checkUserName(mAccount) || !StringUtils.checkPassWord(mPassword)) {
			// Invalid input returns 52 directly and skips the mapping switch below.
			result = 52;
		} else {
			if (NetworkUtil.isNetworkConnected(mContext)) {
				sLogger.e("RegisterUtil.register");
				result = RegisterUtil.register(mContext, mAccount + VoIpConfig.appkey, mPassword,
						VoIpConfig.SERVER_1V1_ADDRESS);
				
				sLogger.e("register result:" + result);
				
				if (result == 0) {
					try {
						// After a 0 from register, waits 3.3 s and replaces the result with the
						// state of channel 0; a non-zero register result goes straight to the
						// switch, e.g. -1 becomes 51.
						Thread.sleep(3300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					result = SipJni.getchstate(0);
					sLogger.e("getchstate result:" + result);
				}
			} else {
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// With no network, 22 is used after a 2.5 s wait, and the switch turns it into 54.
				result = 22;
			}
			sLogger.e("final result:" + result);
			// map the registration state to the login result code
			switch (result) {
			case -2:
			case 11:
				result = 52;
				break;
			case -1:
				result = 51;
				break;
			case 10:
				result = 53;
				break;
			case 22:
				result = 54;
				break;
			// Every unlisted value, whatever its source, becomes 50, which onPostExecute reports
			// as success.
			default:
				result = 50;
				break;
			}
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Integer resultSt) {
		// Without a login callback nothing is reported, and the schedule callback does not run
		// either.
		if (mVoIpCallBack != null) {
			if (resultSt == 50) {
				if (mSchduleCallBack!=null) {
					mSchduleCallBack.schduleCallBack();
				}
				mVoIpCallBack.onLoginSuccess();
				// After a successful login, the meeting id that ConferenceEventTask filters on is
				// reset to 0.
				ConferenceUtil.immediate_meeting_id = 0;
			} else {
				mVoIpCallBack.onLoginFailed(resultSt);
			}
		}
	}

}
