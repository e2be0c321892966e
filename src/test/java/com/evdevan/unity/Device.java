/*
 * Sets up the simulated device that the activity runs on. install() gives ActivityManager fixed
 * memory figures and a two-process list, and registers an AMR-NB encoder both in the codec list
 * and by name. It also makes MediaPlayer derive a clip's length from its file size, and registers
 * MediaProvider under the MediaStore authority. UnityTestBase.launch and UnityHost.run both call
 * install() before building the activity, so the activity's first lookups already see this state.
 * MediaProvider keeps its rows in a list whose 1-based position is the row id, and ProcessMemory
 * answers per-process memory queries with one fixed figure.
 */
package com.evdevan.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device under Robolectric, for the tests and the example host alike: an AMR encoder, media
 * info for MediaPlayer, a MediaStore provider and memory figures, made with Robolectric's own APIs.
 */
public class Device {
	/**
	 * 1536 MiB in bytes, the 1536 that MediaTest expects from GetFreeMemory; totalMem below is
	 * four times this, 6144 MiB.
	 */
	public static final long AVAIL_MEM = 1536L * 1024 * 1024;
	/**
	 * 204800 KB is 200 MiB, the value MediaTest expects from GetUsedMemory.
	 */
	public static final int TOTAL_PSS_KB = 204800;
	public static final String AMR_ENCODER = "device.amrnb.encoder";
	/**
	 * The list is reported in this order, which MediaTest's GetAllProcessName check depends on.
	 */
	public static final String[] PROCESSES = { "com.fenbelia.union", "com.android.systemui" };

	public static void install() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = AVAIL_MEM;
		memory.totalMem = 4 * AVAIL_MEM;
		memory.lowMemory = false;
		// lowMemory starts false; MediaTest later flips it by setting a new MemoryInfo on the same
		// shadow.
		shadowOf(am).setMemoryInfo(memory);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String name : PROCESSES) {
			// The pid is the list size before the add, plus one, so the two processes get pids 1
			// and 2.
			processes.add(new ActivityManager.RunningAppProcessInfo(name, processes.size() + 1, null));
		}
		shadowOf(am).setProcesses(processes);

		// AMR-NB encoder: each 20 ms frame of 8 kHz PCM becomes one 32-byte 12.2 kbit/s frame.
		MediaFormat amr = new MediaFormat();
		amr.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AMR_NB);
		amr.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
		amr.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
		MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
				.setMediaFormat(amr).setIsEncoder(true).build();
		// Listing the codec lets a search of the codec list by the AMR-NB MIME type and encoder
		// flag find this name.
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(AMR_ENCODER)
				.setIsEncoder(true).setCapabilities(caps).build());
		// A codec made by name (as AmrInputStream does) is looked up by that name.
		ShadowMediaCodec.addEncoder(AMR_ENCODER,
				new ShadowMediaCodec.CodecConfig(320, 32, new ShadowMediaCodec.CodecConfig.Codec() {
					// 320 and 32 are the input and output buffer sizes: 8000 samples/s × 20 ms =
					// 160 16-bit samples = 320 bytes in, one 32-byte frame out.
					@Override
					public void process(ByteBuffer in, ByteBuffer out) {
						// An empty input buffer writes nothing, so it adds no bytes to the output.
						if (!in.hasRemaining()) {
							return;
						}
						byte[] frame = new byte[32];
						// The first byte is always 0x3C; SpeechTest checks it right after the
						// 6-byte file header.
						frame[0] = 0x3C;
						// Input bytes are XORed into bytes 1 to 31 in turn, wrapping after 31:
						// input byte 0 goes to frame[1], byte 30 to frame[31], and byte 31 back to
						// frame[1].
						for (int i = 0; in.hasRemaining(); i++) {
							frame[1 + i % 31] ^= in.get();
						}
						out.put(frame);
					}
				}));

		// Media info: an AMR clip lasts 20 ms a frame; a missing file can't be played.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// The path is read from DataSource's dataSource field by reflection.
				File file = new File((String) ReflectionHelpers.getField(source, "dataSource"));
				// Duration is the frame count after a 6-byte header, at 20 ms each, with a 20 ms
				// floor. A file of 6 + 50 × 32 = 1606 bytes gives 50 frames, or 1000 ms; a
				// header-only file gives 20 ms. The 0 is the preparation delay.
				return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) Math.max(20, (file.length() - 6) / 32 * 20), 0) : null;
			}
		});

		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		// Creating the provider with this ProviderInfo registers it under the MediaStore
		// authority, so the app's MediaStore inserts, opens and queries reach MediaProvider.
		Robolectric.buildContentProvider(MediaProvider.class).create(info);
	}

	/** MediaStore's images: each inserted row is a file under Pictures/. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Row n is mFiles.get(n - 1); entries are never removed, so ids stay stable even after a
		 * delete.
		 */
		private final List<File> mFiles = new ArrayList<File>();

		private File file(Uri uri) {
			// The id must be one that insert returned, from 1 to mFiles.size().
			return mFiles.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Values are ignored and no file is created here. The n-th insert names IMG_n.jpg
			// under the public Pictures directory, so the first insert gives IMG_1.jpg and id 1.
			mFiles.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"IMG_" + (mFiles.size() + 1) + ".jpg"));
			return ContentUris.withAppendedId(uri, mFiles.size());
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			File file = file(uri);
			// Pictures may not exist yet on the test's external storage, and the file can't be
			// opened without its directory.
			file.getParentFile().mkdirs();
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Projection, selection and sort are ignored; the single row gives the id and the file
			// path in DATA.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns._ID,
					MediaStore.Images.ImageColumns.DATA });
			cursor.addRow(new Object[] { ContentUris.parseId(uri), file(uri).getPath() });
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Reports one row changed without changing anything.
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Returns 1 only if the file was deleted; the list entry stays, so later ids are
			// unaffected.
			return file(uri).delete() ? 1 : 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** getProcessMemoryInfo, which Robolectric answers with null. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].dalvikPss = TOTAL_PSS_KB;
			}
			return infos;
		}
	}
}
