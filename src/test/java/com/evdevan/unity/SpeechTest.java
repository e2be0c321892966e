/*
 * Runs the activity's speech recognition, playback, synthesis, and voice upload and download on
 * the main looper, using idle() to move time forward so timed work fires. Recognition writes AMR
 * through Device's encoder, so the recorded file's size and first bytes follow from its 20 ms,
 * 32-byte frames. SpeechRecognizer's static fields choose what is heard and the engine's init
 * code, and UnityTestBase restores them after each test.
 */
package com.evdevan.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SpeechTest extends UnityTestBase {
	private final String mDir = Environment.getExternalStorageDirectory().getPath();

	@Test
	public void speechReachesUnityWithAllTextSecondsAndAmr() throws Exception {
		activity.initSpeaker("10000", mDir + "/speech.pcm");
		// The init result is posted, so the looper runs before recording starts.
		idle(0);
		activity.showSpeaker(mDir + "/speech.amr");
		// 4.2 s of recording at 20 ms a frame gives the 210 frames checked below, reported as 5
		// seconds.
		idle(4200);
		activity.closeSpeaker();
		idle(1000);
		assertEquals(Arrays.asList("driver.AndroidSdkOnSpeechInit: 0", "driver.AndroidSdkOnSpeechBegin: ",
				"driver.AndroidSdkOnSpeechVolumeChanged: 12", "driver.AndroidSdkOnSpeechSuccess: 你好世界|5"), unity().subList(1, 5));
		byte[] amr = Files.readAllBytes(new File(mDir, "speech.amr").toPath());
		// This is a 6-byte header plus 210 frames of 32 bytes: 6726 bytes.
		assertEquals(6 + 210 * 32, amr.length);
		assertArrayEquals("#!AMR\n".getBytes(), Arrays.copyOf(amr, 6));
		assertEquals(0x3C, amr[6]);
		activity.showSpeaker(mDir + "/speech.amr");
		// The limit given at init was 10000; after 10 s the recording ends by itself and sends
		// AndroidSdkOnSpeechEnd, and closing then reports 10 seconds.
		idle(10000);
		assertEquals("", received("AndroidSdkOnSpeechEnd"));
		activity.closeSpeaker();
		idle(1000);
		assertEquals("你好世界|10", received("AndroidSdkOnSpeechSuccess"));
		activity.showSpeakerSync(mDir + "/speech.amr", "true");
		idle(1000);
		activity.closeSpeaker();
		idle(1000);
		assertEquals("你好世界", received("AndroidSdkOnSpeechSync"));
	}

	@Test
	public void speechErrors() {
		// Before any initSpeaker in this test, showSpeaker fails at once with code 21003.
		activity.showSpeaker(mDir + "/speech.amr");
		assertEquals("ErrorCode=21003", received("AndroidSdkOnSpeechError"));
		// An empty heard array makes recognition end with error 20010 and no success message.
		SpeechRecognizer.heard = new String[0];
		activity.initSpeaker("3000", mDir + "/speech.pcm");
		activity.showSpeaker(mDir + "/speech.amr");
		idle(5000);
		assertEquals("ErrorCode=20010,no speech heard", received("AndroidSdkOnSpeechError"));
		assertNull(received("AndroidSdkOnSpeechSuccess"));
		SpeechRecognizer.heard = new String[] { "你好" };
		// The parent directory is missing, so the AMR file can't be opened; this is reported as
		// code -1 with the I/O message.
		activity.showSpeaker(mDir + "/missing/speech.amr");
		idle(5000);
		assertEquals("ErrorCode=-1,No such file or directory", received("AndroidSdkOnSpeechError"));
	}

	@Test
	public void speechInitsAgainAfterFailureOrRelaunch() {
		// A failed engine init is reported, and the second initSpeaker retries instead of keeping
		// the failure.
		SpeechRecognizer.engineInitCode = 20021;
		activity.initSpeaker("3000", mDir + "/speech.pcm");
		idle(0);
		assertEquals("20021", received("AndroidSdkOnSpeechInit"));
		SpeechRecognizer.engineInitCode = 0;
		activity.initSpeaker("3000", mDir + "/speech.pcm");
		idle(0);
		assertEquals("0", received("AndroidSdkOnSpeechInit"));
		controller.pause().stop().destroy();
		// The relaunched activity must init speech again; 5 s against the 3000 limit yields 3
		// seconds.
		activity = Robolectric.buildActivity(EvdeVanUnityActivity.class).setup().get();
		activity.initSpeaker("3000", mDir + "/speech.pcm");
		activity.showSpeaker(mDir + "/speech.amr");
		idle(5000);
		assertEquals("你好世界|3", received("AndroidSdkOnSpeechSuccess"));
	}

	@Test
	public void playbackEndsOrStops() throws Exception {
		File clip = new File(mDir, "clip.amr");
		// 50 frames after the 6-byte header, which Device's media info makes 1000 ms long.
		Files.write(clip.toPath(), new byte[6 + 50 * 32]);
		activity.playSpeech(clip.getPath(), "1", "0.5");
		// At 900 ms playback hasn't ended; by 1100 ms it has.
		idle(900);
		assertNull(received("AndroidSdkOnSpeechPlayEnd"));
		idle(200);
		assertEquals("", received("AndroidSdkOnSpeechPlayEnd"));
		activity.playSpeech(clip.getPath(), "1", "1");
		idle(500);
		activity.stopSpeech();
		idle(2000);
		// Stopping before the end sends no end message, so the count stays at init plus the first
		// end.
		assertEquals(2, unity().size());
		activity.playSpeech(mDir + "/none.amr", "1", "1");
		// A missing file reports the end at once, without idling.
		assertEquals(3, unity().size());
		assertEquals("", received("AndroidSdkOnSpeechPlayEnd"));
	}

	@Test
	public void synthesisCompletesFailsOrStops() {
		activity.playSpeechSynth("欢迎回来", "xiaoyan");
		idle(900);
		assertNull(received("AndroidSdkOnSpeechSynthResult"));
		idle(200);
		// Synthesis of this text completes between 900 and 1100 ms.
		assertEquals("", received("AndroidSdkOnSpeechSynthResult"));
		activity.playSpeechSynth("", "");
		idle(0);
		// Empty text fails at once with code 20009.
		assertEquals("ErrorCode=20009,empty text", received("AndroidSdkOnSpeechSynthResult"));
		activity.playSpeechSynth("欢迎回来", "");
		activity.stopSpeechSynth();
		idle(2000);
		// Stopping before completion sends nothing, leaving init plus the two earlier results.
		assertEquals(3, unity().size());
	}

	@Test
	public void voiceUploadAndDownload() throws Exception {
		File clip = new File(mDir, "clip.amr");
		Files.write(clip.toPath(), "#!AMR\n voice".getBytes());
		activity.uploadVoice("r1", "s1", clip.getPath());
		// The upload answers with a vcode, which download uses to fetch the same bytes.
		String vcode = received("AndroidSdkOnSpeechUpload");
		activity.downloadVoice(vcode, "s1", mDir + "/voice/got.amr");
		// The voice subdirectory need not exist beforehand; the result is "vcode|path".
		assertEquals(vcode + "|" + mDir + "/voice/got.amr", received("AndroidSdkOnSpeechDownload"));
		assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(mDir, "voice/got.amr").toPath()));
		// Both failures report an empty payload rather than an error code.
		activity.uploadVoice("r1", "s1", mDir + "/none.amr");
		assertEquals("", received("AndroidSdkOnSpeechUpload"));
		activity.downloadVoice("unknown", "s1", mDir + "/voice/x.amr");
		assertEquals("", received("AndroidSdkOnSpeechDownload"));
	}
}
