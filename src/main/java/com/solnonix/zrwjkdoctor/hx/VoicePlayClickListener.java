/*
 * Handles taps on a chat voice-message bubble. onClick first stops whatever is playing, then plays
 * the message's local audio file, or, for a received message that is not ready, shows a toast and
 * may refetch it. playVoice sends audio to the speaker or the earpiece according to a setting,
 * starts a MediaPlayer, swaps the icon for an animation and marks received messages acked and
 * listened. The static isPlaying and currentPlayListener are shared by every instance, so a tap on
 * one bubble can stop another's playback. ChatActivity.playMsgId records the playing message, and
 * stopPlayVoice resets all three and refreshes the adapter.
 */
package com.solnonix.zrwjkdoctor.hx;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.solnonix.zrwjkdoctor.R;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

	private static final String TAG = "VoicePlayClickListener";
	EMMessage message;
	VoiceMessageBody voiceBody;
	ImageView voiceIconView;
	ImageView iv_read_status;
	private BaseAdapter adapter;
	Activity activity;
	private EMMessage.ChatType chatType;

	/**
	 * Assigned only in showAnimation, and stopPlayVoice calls stop on it unconditionally, so
	 * stopPlayVoice must only follow a playVoice that reached showAnimation.
	 */
	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer = null;

	/**
	 * Shared by all listeners: set true just before start and cleared by stopPlayVoice.
	 */
	public static boolean isPlaying = false;
	/**
	 * The listener whose player is active, so onClick on any bubble can reach it and stop it.
	 */
	public static VoicePlayClickListener currentPlayListener = null;

	/**
	 * The message body is cast to VoiceMessageBody here, so a message without a voice body throws
	 * ClassCastException at construction.
	 */
	public VoicePlayClickListener(EMMessage message, ImageView v,
                                  ImageView iv_read_status, BaseAdapter adapter, Activity activity, String username) {
		this.message = message;
		Log.e(TAG, "---74---");
		voiceBody = (VoiceMessageBody) message.getBody();
		Log.e(TAG, "---76---");
		this.iv_read_status = iv_read_status;
		Log.e(TAG, "---78---");
		this.adapter = adapter;
		Log.e(TAG, "---80---");
		voiceIconView = v;
		Log.e(TAG, "---82---");
		this.activity = activity;
		Log.e(TAG, "---84---");
		chatType = message.getChatType();
		Log.e(TAG, "---86---");
	}

	/**
	 * Restores the still icon matching the message direction, stops and releases the player if one
	 * is still held, then clears the shared play state and refreshes the adapter so every row
	 * redraws. When called from the completion listener, mediaPlayer is already null, so stop and
	 * release are not repeated on a released player.
	 */
	public void stopPlayVoice(){
		voiceAnimation.stop();
		Log.e(TAG, "---90---");
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
			Log.e(TAG, "---94---");
		} else {
			voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
			Log.e(TAG, "---99---");
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			Log.e(TAG, "---105---");
			mediaPlayer.release();
			Log.e(TAG, "---107---");
		}
		isPlaying = false;
		Log.e(TAG, "---110---");
		((ChatActivity) activity).playMsgId = null;
		Log.e(TAG, "---112---");
		adapter.notifyDataSetChanged();
		Log.e(TAG, "---114---");
	}

	/**
	 * Returns without changing any state if the file is missing. playMsgId is set before the
	 * player exists; a failed prepare logs the error, releases the player and clears playMsgId.
	 */
	public void playVoice(String filePath) {
		if (!(new File(filePath).exists())) {
			return;
		}
		((ChatActivity)activity).playMsgId = message.getMsgId();
		Log.e(TAG, "---122---");
		AudioManager audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		Log.e(TAG, "---125---");
		mediaPlayer = new MediaPlayer();
		Log.e(TAG, "---128---");
		// The speaker setting picks normal mode with speakerphone and the ring stream; otherwise
		// in-call mode routes sound to the earpiece on the voice-call stream. The stream type is
		// set here because MediaPlayer needs it before prepare.
		if (HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			Log.e(TAG, "---132---");
			audioManager.setSpeakerphoneOn(true);
			Log.e(TAG, "---134---");
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			Log.e(TAG, "---136---");
		}else{
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			Log.e(TAG, "---143---");
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			Log.e(TAG, "---145---");
		}
		try {
			mediaPlayer.setDataSource(filePath);
			Log.e(TAG, "---150---");
			mediaPlayer.prepare();
			Log.e(TAG, "---152---");
			// The player is released and nulled before stopPlayVoice runs, which is what makes
			// stopPlayVoice skip its own stop and release.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.release();
					Log.e(TAG, "---162---");
					mediaPlayer = null;
					Log.e(TAG, "---164---");
					stopPlayVoice(); // stop animation
				}

			});
			Log.e(TAG, "---169---");
			// Shared play state is set only after prepare succeeds. Any exception goes to the outer
			// catch.
			isPlaying = true;
			Log.e(TAG, "---171---");
			currentPlayListener = this;
			Log.e(TAG, "---173---");
			mediaPlayer.start();
			Log.e(TAG, "---175---");
			showAnimation();
			Log.e(TAG, "---177---");

            // 如果是接收的消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				// isAcked is set before the receipt is sent, so replaying does not send it again.
				// If the receipt call throws, the flag is reset so the next play retries.
				try {
                    // 看过没有
					if (!message.isAcked) {
						message.isAcked = true;
						Log.e(TAG, "---187---");
                        // 单聊才发已读回执
						if (chatType != EMMessage.ChatType.GroupChat )
							EMChatManager.getInstance().ackMessageRead(message.getFrom(),
									message.getMsgId());
						Log.e(TAG, "---192---");
					}
				} catch (Exception e) {
                    //异常
					message.isAcked = false;
					Log.e(TAG, "---198---");
				}
                // 没听过
				if (!message.isListened() && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
                    // 隐藏自己未播放这条语音消息的标志
                    iv_read_status.setVisibility(View.INVISIBLE);
					Log.e(TAG, "---205---");
					EMChatManager.getInstance().setMessageListened(message);
					Log.e(TAG, "---207---");
				}

			}
		} catch (Exception e) {
			EMLog.e(TAG, "play voice failed: " + e);
			// A failure before start leaves nothing playing: the player is released and the bubble
			// no longer counts as playing.
			if (!isPlaying) {
				mediaPlayer.release();
				mediaPlayer = null;
				((ChatActivity) activity).playMsgId = null;
			}
		}
	}

	// show the voice playing animation
	private void showAnimation() {
		// start animation
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.anim.voice_from_icon);
			Log.e(TAG, "---222---");
		} else {
			voiceIconView.setImageResource(R.anim.voice_to_icon);
			Log.e(TAG, "---227---");
		}
		// The cast holds only because both animation resources are animation lists; a different
		// resource type here would throw ClassCastException.
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		Log.e(TAG, "---230---");
		voiceAnimation.start();
		Log.e(TAG, "---232---");
	}

	@Override
	public void onClick(View v) {
		// Fetched up front because both the in-progress and the failed branches show the same
		// toast.
		String st = activity.getResources().getString(
                R.string.Is_download_voice_click_later);
		Log.e(TAG, "---237---");
		// A tap on the bubble that is playing acts as a toggle: stop and return. A tap on any
		// other bubble stops the current one and falls through to play this one.
		if (isPlaying) {
			if (((ChatActivity) activity).playMsgId != null
			        && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())) {
                //点击正在播放的语音，停止播放
				currentPlayListener.stopPlayVoice();
				Log.e(TAG, "---245---");
				return;
			}
			//点击其他语音，先停止正在播放的语音
			currentPlayListener.stopPlayVoice();
			Log.e(TAG, "---249---");
		}

		// Sent messages play straight from their local path. Received ones play only when their
		// status is SUCCESS and the file exists. INPROGRESS only shows a toast. FAIL shows a
		// toast, refetches the message off the UI thread, then refreshes the adapter on the UI
		// thread.
		if (message.direct == EMMessage.Direct.SEND) {
			//发消息
			playVoice(voiceBody.getLocalUrl());
			Log.e(TAG, "---256---");
		} else {
            //接收语音
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				Log.e(TAG, "---263---");
				if (file.exists() && file.isFile()){
					playVoice(voiceBody.getLocalUrl());
					Log.e(TAG, "---266---");
				}else {
                 	EMLog.e(TAG, "file not exist");
					Log.e(TAG, "---269---");
				}
			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Log.e(TAG, "---275---");
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
				Log.e(TAG, "---278---");
			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
				Log.e(TAG, "---283---");
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						EMChatManager.getInstance().asyncFetchMessage(message);
						Log.e(TAG, "---291---");
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						Log.e(TAG, "---299---");
						adapter.notifyDataSetChanged();
						Log.e(TAG, "---301---");
					};

				}.execute();
				Log.e(TAG, "---305---");

			}

		}

	}
}
