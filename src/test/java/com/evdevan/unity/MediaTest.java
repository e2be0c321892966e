/*
 * Drives the activity's photo, media library, clipboard and memory methods. Results are checked
 * through Unity messages, broadcasts and files on external storage. Results arrive as
 * "code|payload" strings: 0 is success, 1 is an empty library, and 2 is a missing or non-image
 * file, so the tests read the payload after substring(2). The photo library begins empty, so
 * pickPhoto fails until takePhoto has added an image, and the memory figures come from
 * Device.install.
 */
package com.evdevan.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class MediaTest extends UnityTestBase {
	/**
	 * This is the external storage root under Robolectric; every file these tests create or expect
	 * lives under it.
	 */
	private final File mDir = Environment.getExternalStorageDirectory();

	@Test
	public void photoPickCropAndUpload() throws Exception {
		activity.pickPhoto();
		// This runs before any takePhoto, so the library is still empty and the code is 1.
		assertEquals("1|no photo in the library", received("AndroidSdkImagePickPhotoResult"));
		activity.takePhoto(mDir + "/shot");
		String photo = received("AndroidSdkImageTakePhotoResult").substring(2);
		// The photo is named from the given prefix plus a 14-digit stamp, and must not be empty.
		assertTrue(photo.matches(mDir + "/shot_\\d{14}\\.jpg") && new File(photo).length() > 0);
		activity.pickPhoto();
		assertEquals("0|" + photo, received("AndroidSdkImagePickPhotoResult"));
		activity.cropImage(photo, "1", "1", "300", "");
		assertEquals("0|" + photo + "_crop.jpg", received("AndroidSdkImageCropResult"));
		assertTrue(new File(photo + "_crop.jpg").exists());
		activity.cropImage(photo, "1", "1", "300", "200");
		// The first crop passed an empty height, and its logged options hold only the aspect,
		// without outputW either; the second passed both sizes.
		List<String> invoked = sdkLog("SsjjEVDEVAN");
		assertTrue(invoked.get(invoked.size() - 2).endsWith("aspectW=1, aspectH=1}"));
		assertTrue(invoked.get(invoked.size() - 1).endsWith("aspectW=1, aspectH=1, outputW=300, outputH=200}"));
		// A missing source file gives code 2.
		activity.cropImage(mDir + "/none.jpg", "1", "1", "", "");
		assertTrue(received("AndroidSdkImageCropResult").startsWith("2|"));
		activity.uploadImage(photo);
		// The upload result is a URI whose path is the uploaded copy, compared byte for byte with
		// the photo.
		File uploaded = new File(Uri.parse(received("AndroidSdkImageUploadResult").substring(2)).getPath());
		assertArrayEquals(Files.readAllBytes(new File(photo).toPath()), Files.readAllBytes(uploaded.toPath()));
		activity.uploadImage(mDir + "/none.jpg");
		assertTrue(received("AndroidSdkImageUploadResult").startsWith("2|"));
	}

	@Test
	public void saveFileToPhotoLibInsertsImageAndScansIt() throws Exception {
		activity.takePhoto(mDir + "/shot");
		activity.SaveFileToPhotoLib(received("AndroidSdkImageTakePhotoResult").substring(2));
		assertEquals("0", received("AndroidSdkSaveFileToPhotoLibResult"));
		// get(0) works because the scan broadcast is the first broadcast in this test.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertTrue(new File(scan.getData().getPath()).length() > 0);
		// A text file is not an image, so saving it gives code 2.
		File text = new File(mDir, "note.txt");
		Files.write(text.toPath(), "no image".getBytes());
		activity.SaveFileToPhotoLib(text.getPath());
		assertEquals("2", received("AndroidSdkSaveFileToPhotoLibResult"));
	}

	@Test
	public void saveCaptureToAlbumCopiesTheCapture() throws Exception {
		File capture = new File(mDir, "capture.png");
		Files.write(capture.toPath(), new byte[] { 1, 2, 3 });
		activity.saveCaptureToAlbum(capture.getPath());
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		File saved = new File(scan.getData().getPath());
		// The copy goes to Pictures/Screenshots under a numeric name and keeps the .png extension.
		assertTrue(saved.getPath().matches(mDir + "/Pictures/Screenshots/\\d+\\.png"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void clipboardAndMemory() {
		activity.CopyToClipBoard("邀请码 42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText());
		assertEquals("com.fenbelia.union#com.android.systemui#", activity.GetAllProcessName());
		// AVAIL_MEM is 1536 MiB and TOTAL_PSS_KB is 200 MiB, so both results are in MiB.
		assertEquals(1536, activity.GetFreeMemory());
		assertEquals(200, activity.GetUsedMemory());
		assertEquals(false, activity.IsLowMemory());
		ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
		low.lowMemory = true;
		// Replacing the shadow's MemoryInfo is enough, because IsLowMemory reads the new value on
		// the next call.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
		assertEquals(true, activity.IsLowMemory());
	}
}
