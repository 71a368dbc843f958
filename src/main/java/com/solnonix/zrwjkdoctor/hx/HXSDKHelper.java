package com.solnonix.zrwjkdoctor.hx;

/**
 * Singleton holding the chat settings model.
 */
public class HXSDKHelper {

	private static HXSDKHelper instance = new HXSDKHelper();

	private HXSDKModel model = new HXSDKModel();

	private HXSDKHelper() {
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public HXSDKModel getModel() {
		return model;
	}

	/**
	 * The speaker setting is on by default; off plays voice messages through the earpiece.
	 */
	public static class HXSDKModel {
		private boolean settingMsgSpeaker = true;

		public boolean getSettingMsgSpeaker() {
			return settingMsgSpeaker;
		}

		public void setSettingMsgSpeaker(boolean settingMsgSpeaker) {
			this.settingMsgSpeaker = settingMsgSpeaker;
		}
	}
}
