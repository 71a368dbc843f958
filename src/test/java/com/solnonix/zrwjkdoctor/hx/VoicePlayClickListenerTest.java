/*
 * Exercises VoicePlayClickListener inside a real ChatActivity. Each click builds a listener for
 * one voice message and calls onClick. Tests then assert the static playback state, the activity's
 * playMsgId, the shadow MediaPlayer, audio routing, read receipts and adapter redraws. isPlaying,
 * currentPlayListener, the speaker setting and the receipt list outlive a test, so reset()
 * restores them.
 */
package com.solnonix.zrwjkdoctor.hx;

import static android.os.Looper.getMainLooper;
import static com.easemob.chat.EMMessage.ChatType.*;
import static com.easemob.chat.EMMessage.Direct.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.media.AudioManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.easemob.chat.*;
import com.solnonix.zrwjkdoctor.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Voice bubbles in ChatActivity. */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayClickListenerTest {
	ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
	AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * An empty adapter whose only use is counting data-set-change notifications through the
	 * observer below.
	 */
	ArrayAdapter<String> adapter = new ArrayAdapter<>(chat, 0);
	/**
	 * One shared unread indicator, checked after a received message is played.
	 */
	ImageView unread = new ImageView(chat);
	int redraws;

	{
		// Registered in the instance initializer, so the count starts at zero for each test
		// instance.
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				redraws++;
			}
		});
	}

	@After
	public void reset() {
		VoicePlayClickListener.isPlaying = false;
		VoicePlayClickListener.currentPlayListener = null;
		HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(true);
		EMChatManager.getInstance().getReadAcks().clear();
	}

	static String voiceFile() throws Exception {
		// A real temp file, registered with ShadowMediaPlayer with a duration of 5000 ms, so the
		// listener's player can load this path.
		File f = File.createTempFile("voice", ".amr");
		f.deleteOnExit();
		String path = f.getPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		return path;
	}

	VoicePlayClickListener click(EMMessage m) {
		// Each click gets a fresh bubble ImageView, while unread, adapter and chat are shared
		// across clicks.
		VoicePlayClickListener l = new VoicePlayClickListener(m, new ImageView(chat), unread, adapter, chat, "doc");
		l.onClick(null);
		return l;
	}

	static EMMessage msg(String id, EMMessage.Direct d, EMMessage.ChatType t, String local, String remote) {
		return new EMMessage(id, "alice", d, t, new VoiceMessageBody(local, remote));
	}

	@Test
	public void playStopAndSwitchBubbles() throws Exception {
		String f1 = voiceFile(), f2 = voiceFile();
		EMMessage a = msg("m1", SEND, Chat, f1, null), b = msg("m2", SEND, Chat, f2, null);
		VoicePlayClickListener la = click(a);
		assertTrue(VoicePlayClickListener.isPlaying);
		assertEquals("m1", chat.playMsgId);
		assertEquals(DataSource.toDataSource(f1), shadowOf(la.mediaPlayer).getDataSource());
		assertEquals(State.STARTED, shadowOf(la.mediaPlayer).getState());
		assertTrue(audio.isSpeakerphoneOn());
		// Clicking a second bubble ends the first player and moves the static current listener to
		// the new one.
		VoicePlayClickListener lb = click(b);
		assertEquals(State.END, shadowOf(la.mediaPlayer).getState());
		assertEquals("m2", chat.playMsgId);
		assertSame(lb, VoicePlayClickListener.currentPlayListener);
		// A second click on the playing bubble stops it, clears isPlaying and nulls playMsgId.
		click(b);
		assertEquals(State.END, shadowOf(lb.mediaPlayer).getState());
		assertFalse(VoicePlayClickListener.isPlaying);
		assertNull(chat.playMsgId);
		assertEquals(2, redraws);
	}

	@Test
	public void receivedMessageSendsItsReceiptOutsideGroupsAndIsMarkedListened() throws Exception {
		EMMessage m = msg("m3", RECEIVE, Chat, voiceFile(), null);
		click(m);
		assertEquals("m3", chat.playMsgId);
		// A received one-to-one message is acked and marked listened, and its unread indicator is
		// hidden.
		assertTrue(m.isAcked);
		assertTrue(m.isListened());
		assertEquals(View.INVISIBLE, unread.getVisibility());
		EMMessage g = msg("m4", RECEIVE, GroupChat, voiceFile(), null);
		click(g);
		// The group message is flagged acked too, but only m3's receipt reaches the chat manager,
		// in from/msgId form.
		assertTrue(g.isAcked);
		assertEquals(java.util.List.of("alice/m3"), EMChatManager.getInstance().getReadAcks());
	}

	@Test
	public void downloadingOrFailedShowsTheToastAndFailFetchesAgain() throws Exception {
		String remote = voiceFile(), local = remote + ".local";
		new File(local).deleteOnExit();
		Files.writeString(new File(remote).toPath(), "voice");
		EMMessage m = msg("m5", RECEIVE, Chat, local, remote);
		String toast = chat.getString(R.string.Is_download_voice_click_later);
		// While the status is INPROGRESS, a click only shows the toast, so no local file appears.
		m.status = EMMessage.Status.INPROGRESS;
		click(m);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(new File(local).exists());
		m.status = EMMessage.Status.FAIL;
		// A FAIL status shows the toast again and starts a fetch; the loop idles the main Looper
		// for up to 5 seconds until the adapter's redraw signals that the fetch has finished.
		click(m);
		assertEquals(2, ShadowToast.shownToastCount());
		for (long end = System.currentTimeMillis() + 5000; redraws == 0 && System.currentTimeMillis() < end;) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, redraws);
		assertEquals(EMMessage.Status.SUCCESS, m.status);
		// The fetch copied the remote file's text to the local path and set SUCCESS, but did not
		// start playback.
		assertEquals("voice", Files.readString(new File(local).toPath()));
		assertNull(chat.playMsgId);
	}

	@Test
	public void withTheSpeakerSettingOffItPlaysThroughTheEarpiece() throws Exception {
		// With the speaker setting off, playback uses in-call mode, the speakerphone is off, and
		// the voice-call stream is used.
		HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(false);
		VoicePlayClickListener l = click(msg("m6", SEND, Chat, voiceFile(), null));
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(l.mediaPlayer).getTheAudioStreamType());
		assertTrue(VoicePlayClickListener.isPlaying);
	}
}
