// Stand-in for the Easemob chat SDK's EMChatManager (the SDK is not served by any registry here):
// keeps the read receipts sent ("from/msgId"), marks messages listened and fetches a voice file
// from its remote location to its local path.
package com.easemob.chat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	private List<String> readAcks = new CopyOnWriteArrayList<String>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void ackMessageRead(String from, String msgId) {
		readAcks.add(from + "/" + msgId);
	}

	public List<String> getReadAcks() {
		return readAcks;
	}

	public void setMessageListened(EMMessage message) {
		message.listened = true;
	}

	/**
	 * Runs on the calling thread (the caller already runs it in the background): INPROGRESS while
	 * copying, then SUCCESS, or FAIL when the remote location can't be read or the local file
	 * can't be written.
	 */
	public void asyncFetchMessage(EMMessage message) {
		message.status = EMMessage.Status.INPROGRESS;
		VoiceMessageBody body = message.getBody();
		try {
			URL url;
			try {
				url = new URL(body.remoteUrl);
			} catch (MalformedURLException e) {
				url = new File(body.remoteUrl).toURI().toURL();
			}
			try (InputStream in = url.openStream();
					OutputStream out = new FileOutputStream(body.getLocalUrl())) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
			message.status = EMMessage.Status.SUCCESS;
		} catch (Exception e) {
			message.status = EMMessage.Status.FAIL;
		}
	}
}
