/*
 * Tests photo attachments on the record screen. Photos are chosen through the grid's add cell, the
 * album popup and an ACTION_GET_CONTENT result. A save uploads them under the user's phone folder
 * in the FTP root that TestSupport.server() exposes. Reopening a record downloads them into the
 * grid, and deleting a record removes them. Permission, VIP status and file size decide whether a
 * photo is accepted. newUser() sets tel and uid, which onFtp() and the record queries depend on.
 * FTPBaby.port is static, and one test points it at a port where nothing listens.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltalin.ssjz.activity.HistoryActivity;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.activity.RecordActivity;
import com.seltalin.ssjz.adapter.BaseRecordFragment;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.utils.ftp.FTPBaby;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * JUnit creates this folder per test and removes it afterwards, along with the images written
     * into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by newUser(), so onFtp() and the record lookups only work after it has run in the same
     * test.
     */
    String tel;
    int uid;

    MainActivity newUser(boolean vip) throws Exception {
        // Loads the category dictionaries before logging in, then registers a new phone,
        // optionally makes it VIP, and grants the three permissions.
        CategoryTest.loadDicts();
        tel = TestSupport.newPhone();
        uid = TestSupport.register(tel, "pw1234");
        if (vip) {
            TestSupport.setVip(tel, "1");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA); // as asked on the record screen
        return TestSupport.loginToMain(tel, "pw1234");
    }

    /** A w x 40 PNG with a name no other test uses. */
    File image(int w) throws Exception {
        File f = tmp.newFile("p" + System.nanoTime() + ".png");
        // A blank RGB image. Its width is what later checks read back to tell the two photos apart
        // after a download.
        ImageIO.write(new BufferedImage(w, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The file as it lies on the FTP stand-in. */
    File onFtp(File local) {
        // Path is FTP root / phone / file name, matching the "/phone/name" values saved in the
        // record's photo fields.
        return new File(TestSupport.server().getFtpRoot(), tel + "/" + local.getName());
    }

    static RecyclerView grid(RecordActivity rec) {
        // Looks up the photo grid in page 0 of the record screen. The wait holds until every
        // adapter item is laid out as a child, so getChildAt(i) matches adapter position i.
        RecyclerView rv = RecordTest.v(rec, 0, R.id.frag_recod_rv_photo);
        TestSupport.await(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        return rv;
    }

    static BaseRecordFragment page(RecordActivity rec) {
        return (BaseRecordFragment) rec.getSupportFragmentManager().getFragments().get(0);
    }

    /** Taps the grid's add cell and, if the popup opens, "从相册选择"; returns the picker request. */
    static ShadowActivity.IntentForResult tapAdd(RecordActivity rec) {
        RecyclerView rv = grid(rec);
        // The last child is the add cell.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        TestSupport.await(() -> true);
        // When no popup opened, the tap is not followed by an album choice, and the result is
        // whatever request the activity started instead.
        if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        }
        return shadowOf(rec).getNextStartedActivityForResult();
    }

    /** Picks the files through the add cell, the album popup and the system picker's result. */
    static void pick(RecordActivity rec, File... files) {
        // Grants storage permission again, so a pick succeeds even after a test has denied it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult req = tapAdd(rec);
        // 188 is the request code the record screen uses for the image picker.
        assertEquals(188, req.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", req.intent.getAction() + " " + req.intent.getType());
        // The first file goes in through newRawUri with an empty label, and any further files are
        // added as extra clip items.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers the result as if the system picker had returned these files.
        shadowOf(rec).receiveResult(req.intent, Activity.RESULT_OK, data);
        TestSupport.await(() -> true);
    }

    /** Adds a 12.0 expense with two photos (64 and 32 wide), waiting until the screen closes after the uploads. */
    File[] addWithPhotos(MainActivity main) throws Exception {
        // Opens a new record on page 0 through RecordTest, picks the two images, types 12 and
        // saves.
        RecordActivity rec = RecordTest.add(main, 0);
        File[] photos = {image(64), image(32)};
        pick(rec, photos);
        assertEquals(3, grid(rec).getChildCount()); // two thumbnails and the add cell
        RecordTest.keys(rec, 0, "12=");
        RecordTest.save(rec);
        return photos;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addRecordWithTwoPhotosUploadsThem() throws Exception {
        // Checks that both uploads are byte-identical to the local files. The saved record holds
        // their paths in photo1 and photo2 and an empty photo3, which is why the joined string
        // ends with a space.
        MainActivity main = newUser(true);
        File[] photos = addWithPhotos(main);
        for (File p : photos) {
            assertArrayEquals(Files.readAllBytes(p.toPath()), Files.readAllBytes(onFtp(p).toPath()));
        }
        JSONObject saved = RecordTest.records(uid, MyApplication.qj_zhangbenid).getJSONObject(0);
        assertEquals("/" + tel + "/" + photos[0].getName() + " /" + tel + "/" + photos[1].getName() + " ",
                saved.getString("photo1") + " " + saved.getString("photo2") + " " + saved.getString("photo3"));
    }

    @Test
    public void openRecordDownloadsPhotosIntoGridAndMissingOneIsReported() throws Exception {
        MainActivity main = newUser(true);
        File[] photos = addWithPhotos(main);
        ListView lv = RecordTest.mainList(main, 1);

        // Position 1 is the record's row, since position 0 of the main list is the header.
        lv.performItemClick(null, 1, 1);
        RecordActivity rec = RecordTest.openRecord(main, 0);
        // This toast signals that all downloads for the record have finished.
        TestSupport.await(() -> "显示完成".equals(ShadowToast.getTextOfLatestToast()));
        List<LocalMedia> shown = page(rec).selectList;
        assertEquals(2, shown.size());
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), Files.readAllBytes(new File(shown.get(i).getPath()).toPath()));
            ImageView iv = grid(rec).getChildAt(i).findViewById(R.id.item_grid_iv);
            // 64 >> i gives 64 for i = 0 and 32 for i = 1, matching the order in which the photos
            // were picked.
            assertEquals(64 >> i, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        }
        assertEquals(3, grid(rec).getChildCount());
        grid(rec).getChildAt(1).performClick(); // the preview shows the second photo
        // Tapping a thumbnail opens a dialog whose content's first child is the preview image.
        ImageView preview = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(32, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        // Deleting the upload makes the next open find only one of the two files.
        assertTrue(onFtp(photos[1]).delete());
        lv.performItemClick(null, 1, 1);
        rec = RecordTest.openRecord(main, 0);
        TestSupport.await(() -> "附件不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, page(rec).selectList.size());
        for (LocalMedia m : shown) {
            new File(m.getPath()).delete(); // the download folder is outside the build folder
        }
    }

    @Test
    public void missingFirstPhotoOrUnreachableFtpEndsDownloadsAndUploads() throws Exception {
        MainActivity main = newUser(true);
        File[] photos = addWithPhotos(main);
        ListView lv = RecordTest.mainList(main, 1);
        // The second photo is still downloaded, so a missing first file does not stop the rest.
        assertTrue(onFtp(photos[0]).delete()); // the second still comes down
        lv.performItemClick(null, 1, 1);
        RecordActivity rec = RecordTest.openRecord(main, 0);
        TestSupport.await(() -> "显示完成".equals(ShadowToast.getTextOfLatestToast()));
        File shown = new File(page(rec).selectList.get(0).getPath());
        assertEquals(1, page(rec).selectList.size());
        assertArrayEquals(Files.readAllBytes(photos[1].toPath()), Files.readAllBytes(shown.toPath()));
        shown.delete();

        try (ServerSocket closed = new ServerSocket(0)) {
            // Binding port 0 gets a free port number. Once the socket closes, every later FTP
            // transfer in this test goes there and fails.
            FTPBaby.port = closed.getLocalPort(); // nothing listens there once it is closed
        }
        lv.performItemClick(null, 1, 1);
        RecordActivity failed = RecordTest.openRecord(main, 0);
        // The download failure shows a toast and closes the progress dialog, and the grid ends up
        // with no photos.
        TestSupport.await(() -> "附件下载失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, page(failed).selectList.size());

        // A failed upload still ends with the record screen finishing, as the wait below requires.
        RecordActivity up = RecordTest.add(main, 0);
        pick(up, image(16));
        RecordTest.keys(up, 0, "5=");
        RecordTest.confirm();
        TestSupport.await(() -> "附件上传失败".equals(ShadowToast.getTextOfLatestToast()) && up.isFinishing());
    }

    @Test
    public void deletingRecordOnMainOrHistoryScreenRemovesItsPhotosFromFtp() throws Exception {
        MainActivity main = newUser(true);
        File[] photos = addWithPhotos(main);
        ListView lv = RecordTest.mainList(main, 1);
        assertTrue(onFtp(photos[0]).exists() && onFtp(photos[1]).exists());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        // Answers the deletion question through TestSupport.confirm().
        TestSupport.confirm();
        TestSupport.await(() -> !onFtp(photos[0]).exists() && !onFtp(photos[1]).exists());
        assertEquals(0, RecordTest.records(uid, MyApplication.qj_zhangbenid).size());

        File[] more = addWithPhotos(main);
        assertTrue(onFtp(more[0]).exists() && onFtp(more[1]).exists());
        ListView his = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.history_lv);
        TestSupport.await(() -> his.getAdapter().getCount() == 1);
        his.getOnItemLongClickListener().onItemLongClick(his, null, 0, 0);
        TestSupport.confirm();
        TestSupport.await(() -> !onFtp(more[0]).exists() && !onFtp(more[1]).exists());
    }

    @Test
    public void photosNeedPermissionVipAndSizeUnderLimit() throws Exception {
        // A non-VIP user is used, so all three refusals can be checked on one record screen.
        MainActivity main = newUser(false);
        RecordActivity rec = RecordTest.add(main, 0);

        // Storage permission not granted: the system is asked for it, and no popup opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no photos yet, child 0 is the add cell.
        grid(rec).getChildAt(0).performClick();
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
        // The permission request is an activity started for a result with the system permission
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(rec).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Over MyApplication.maxFileSize KB: refused, the grid keeps only its add cell.
        File big = tmp.newFile("big.png");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // The file is one unit of 1024 bytes larger than maxFileSize of those units, so it is
            // over the limit by the smallest whole step.
            f.setLength((MyApplication.maxFileSize + 1) * 1024L);
        }
        pick(rec, big);
        assertEquals("图片不要超过" + MyApplication.maxFileSize + "M", ShadowToast.getTextOfLatestToast());
        // After the refusal only the add cell is left in the grid.
        assertEquals(1, grid(rec).getChildCount());

        // A non-VIP user with a photo is sent to the VIP offer and nothing is saved or uploaded.
        File small = image(16);
        // pick() grants storage permission again, so this pick gets past the check that was denied
        // above.
        pick(rec, small);
        assertEquals(2, grid(rec).getChildCount());
        RecordTest.keys(rec, 0, "12=");
        // Typing the amount with = triggers the VIP offer instead of a save, because the record
        // has a photo and the user is not VIP.
        assertEquals("附件功能只对VIP会员开放！需要了解一下吗？", TestSupport.message());
        assertFalse(rec.isFinishing());
        assertEquals(0, RecordTest.records(uid, MyApplication.qj_zhangbenid).size());
        assertFalse(onFtp(small).exists());
    }
}
