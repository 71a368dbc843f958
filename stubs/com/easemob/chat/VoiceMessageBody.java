// Stand-in for the Easemob chat SDK's VoiceMessageBody (the SDK is not served by any registry
// here): the local path of a voice file and the remote location (a URL or a file path) it is
// fetched from.
package com.easemob.chat;

public class VoiceMessageBody {

	private String localUrl;
	String remoteUrl;

	public VoiceMessageBody(String localUrl, String remoteUrl) {
		this.localUrl = localUrl;
		this.remoteUrl = remoteUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
