// Stand-in for the Easemob chat SDK's EMMessage (the SDK is not served by any registry here):
// a voice message with its direction, download status, read receipt and listened flags.
package com.easemob.chat;

public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, INPROGRESS, FAIL
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public Direct direct;
	// SUCCESS until a fetch or the host sets another
	public Status status = Status.SUCCESS;
	public boolean isAcked;
	boolean listened;
	private String msgId;
	private String from;
	private ChatType chatType;
	private VoiceMessageBody body;

	public EMMessage(String msgId, String from, Direct direct, ChatType chatType, VoiceMessageBody body) {
		this.msgId = msgId;
		this.from = from;
		this.direct = direct;
		this.chatType = chatType;
		this.body = body;
	}

	public VoiceMessageBody getBody() {
		return body;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public boolean isListened() {
		return listened;
	}
}
