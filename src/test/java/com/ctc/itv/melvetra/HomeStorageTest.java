package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvanix.CloudTestSupport;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.impl.FamilyServiceAgent;
import com.melvetra.adapter.RenameFileDialog;
import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home storage opens on the family's cloud space (its one family's token) and lists its folders; a folder is made in it; the phone files chosen are added to it. */
@RunWith(RobolectricTestRunner.class)
public class HomeStorageTest {
    private CloudTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new CloudTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void theCloudSpaceFoldersAreListed() throws Exception {
        Family family = new FamilyServiceAgent(null).createFamily("e189-token", "home");
        PlatformService platform = ECloudServiceFactory.get().createPlatformService(
                new Session("", family.accessToken, "app-key", "app-secret", 1800000));
        platform.createFolder(platform.getFolderInfo((String) null).id, "photos");
        SharePrefUtils.putString3("esurfing_token", "e189-token");

        HomeStorage storage = Robolectric.buildActivity(HomeStorage.class).setup().get();
        final ListView files = (ListView) storage.findViewById(R.id.ecloud_filelist);
        CloudTestSupport.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        assertEquals("photos", ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.fileName)).getText().toString());
    }

    @Test
    public void backFromACloudFolderListsTheCloudSpaceAgain() throws Exception {
        Family family = new FamilyServiceAgent(null).createFamily("e189-token", "home");
        PlatformService platform = ECloudServiceFactory.get().createPlatformService(
                new Session("", family.accessToken, "app-key", "app-secret", 1800000));
        platform.createFolder(platform.getFolderInfo((String) null).id, "photos");
        SharePrefUtils.putString3("esurfing_token", "e189-token");
        HomeStorage storage = Robolectric.buildActivity(HomeStorage.class).setup().get();
        final ListView files = (ListView) storage.findViewById(R.id.ecloud_filelist);
        CloudTestSupport.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        final ListAdapter atTheTop = files.getAdapter();

        files.performItemClick(null, 0, 0);
        CloudTestSupport.waitFor(() -> files.getAdapter() != atTheTop && files.getAdapter().getCount() == 0);
        final ListAdapter inPhotos = files.getAdapter();
        storage.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        CloudTestSupport.waitFor(() -> files.getAdapter() != inPhotos && files.getAdapter().getCount() == 1);
        assertEquals("photos", ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.fileName)).getText().toString());
    }

    @Test
    public void theTransferListLeavesWhenTheCloudSpaceTabIsChosen() throws Exception {
        HomeStorage storage = Robolectric.buildActivity(HomeStorage.class).setup().get();
        storage.findViewById(R.id.transfer_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(storage.getFragmentManager().findFragmentById(R.id.storagecontent));

        storage.findViewById(R.id.eloud_space_menu).performClick();
        final ListView files = (ListView) storage.findViewById(R.id.ecloud_filelist);
        CloudTestSupport.waitFor(() -> files.getAdapter() != null);
        assertNull(storage.getFragmentManager().findFragmentById(R.id.storagecontent));
    }

    @Test
    public void aNewFolderNamedInTheDialogIsMadeInTheCloudSpace() throws Exception {
        Family family = new FamilyServiceAgent(null).createFamily("e189-token", "home");
        final PlatformService platform = ECloudServiceFactory.get().createPlatformService(
                new Session("", family.accessToken, "app-key", "app-secret", 1800000));
        final long root = platform.getFolderInfo((String) null).id;
        SharePrefUtils.putString3("esurfing_token", "e189-token");
        HomeStorage storage = Robolectric.buildActivity(HomeStorage.class).setup().get();
        final ListView files = (ListView) storage.findViewById(R.id.ecloud_filelist);
        CloudTestSupport.waitFor(() -> files.getAdapter() != null);

        storage.findViewById(R.id.storage_create_folder).performClick();
        Intent ask = shadowOf(storage).getNextStartedActivityForResult().intent;
        assertEquals(RenameFileDialog.class.getName(), ask.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(RenameFileDialog.class, ask).setup().get();
        ((EditText) dialog.findViewById(R.id.new_fileName)).setText("music");
        dialog.findViewById(R.id.confirm_rename).performClick();
        assertEquals(26, shadowOf(dialog).getResultCode());

        shadowOf(storage).receiveResult(ask, 26, shadowOf(dialog).getResultIntent());
        CloudTestSupport.waitFor(() -> platform.listFiles(root, 0, 0, -1, 0, null, null, 1, 20).fileList.folderList.size() == 1);
        assertEquals("music", platform.listFiles(root, 0, 0, -1, 0, null, null, 1, 20).fileList.folderList.get(0).name);
    }

    @Test
    public void aCloudFileChosenIsMovedToTheCloudFolderPicked() throws Exception {
        Family family = new FamilyServiceAgent(null).createFamily("e189-token", "home");
        Session session = new Session("", family.accessToken, "app-key", "app-secret", 1800000);
        final PlatformService platform = ECloudServiceFactory.get().createPlatformService(session);
        final long music = platform.createFolder(platform.getFolderInfo((String) null).id, "music").id;
        File song = File.createTempFile("song", ".mp3");
        Files.write(song.toPath(), "music".getBytes("UTF-8"));
        ECloudServiceFactory.get().createUploadService(session).uploadFile("song.mp3", song, "18d6769919266cd0bd6cd78aa405d5d0", -11L, null, 0, null);
        SharePrefUtils.putString3("esurfing_token", "e189-token");
        HomeStorage storage = Robolectric.buildActivity(HomeStorage.class).setup().get();
        final ListView files = (ListView) storage.findViewById(R.id.ecloud_filelist);
        CloudTestSupport.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2);

        files.performItemClick(null, 1, 0); // the file, after the folder
        storage.findViewById(R.id.home_move).performClick();
        Intent where = shadowOf(storage).getNextStartedActivityForResult().intent;
        assertEquals(MovePop.class.getName(), where.getComponent().getClassName());
        shadowOf(storage).receiveResult(where, 23, new Intent().putExtra("type", "ecloud").putExtra("filePath", music));
        CloudTestSupport.waitFor(() -> platform.listFiles(music, 0, 0, -1, 0, null, null, 1, 20).fileList.fileList.size() == 1);
        assertEquals("song.mp3", platform.listFiles(music, 0, 0, -1, 0, null, null, 1, 20).fileList.fileList.get(0).name);
    }

    @Test
    public void thePhoneFilesPickedAreUploadedToTheCloudFolderChosen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File song = new File(Environment.getExternalStorageDirectory(), "song.mp3");
        Files.write(song.toPath(), "music".getBytes("UTF-8"));
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        Files.write(photo.toPath(), "picture".getBytes("UTF-8"));
        final PlatformService platform = support.platform();
        final long root = platform.getFolderInfo((String) null).id;

        CloudSpaceActivity picker = Robolectric.buildActivity(CloudSpaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudSpaceActivity.class).putExtra("type", "ecloud")).setup().get();
        ListView phoneFiles = (ListView) picker.findViewById(R.id.list_file_father);
        for (int i = 0; i < phoneFiles.getAdapter().getCount(); i++) {
            if (Arrays.asList("song.mp3", "photo.jpg").contains(((File) phoneFiles.getAdapter().getItem(i)).getName())) {
                ((CheckBox) phoneFiles.getAdapter().getView(i, null, phoneFiles).findViewById(R.id.list_file_sto_choose)).setChecked(true);
            }
        }
        picker.findViewById(R.id.add_laod_yun).performClick();
        Intent where = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(where, Activity.RESULT_OK, new Intent().putExtra("path", "/").putExtra("id", root));
        picker.findViewById(R.id.shangchuan_btn).performClick();

        CloudTestSupport.waitFor(() -> platform.listFiles(root, 0, 0, -1, 0, null, null, 1, 20).fileList.fileList.size() == 2);
        Set<String> names = new HashSet<>();
        for (com.cn21.sdk.ecloud.netapi.bean.File f : platform.listFiles(root, 0, 0, -1, 0, null, null, 1, 20).fileList.fileList) {
            names.add(f.name);
        }
        assertEquals(new HashSet<>(Arrays.asList("song.mp3", "photo.jpg")), names);
        CloudSpaceActivity.removeSelectedFile(song);
        CloudSpaceActivity.removeSelectedFile(photo);
    }

    @Test
    public void aLaterPickerUploadsNoneOfTheFilesPickedBefore() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.write(new File(Environment.getExternalStorageDirectory(), "song.mp3").toPath(), "music".getBytes("UTF-8"));
        final PlatformService platform = support.platform();
        final long root = platform.getFolderInfo((String) null).id;
        for (int round = 0; round < 2; round++) {
            CloudSpaceActivity picker = Robolectric.buildActivity(CloudSpaceActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CloudSpaceActivity.class).putExtra("type", "ecloud")).setup().get();
            ListView phoneFiles = (ListView) picker.findViewById(R.id.list_file_father);
            for (int i = 0; round == 0 && i < phoneFiles.getAdapter().getCount(); i++) {
                if ("song.mp3".equals(((File) phoneFiles.getAdapter().getItem(i)).getName())) {
                    ((CheckBox) phoneFiles.getAdapter().getView(i, null, phoneFiles).findViewById(R.id.list_file_sto_choose)).setChecked(true);
                }
            }
            picker.findViewById(R.id.add_laod_yun).performClick();
            Intent where = shadowOf(picker).getNextStartedActivityForResult().intent;
            shadowOf(picker).receiveResult(where, Activity.RESULT_OK, new Intent().putExtra("path", "/").putExtra("id", root));
            picker.findViewById(R.id.shangchuan_btn).performClick();
            CloudTestSupport.waitFor(() -> platform.listFiles(root, 0, 0, -1, 0, null, null, 1, 20).fileList.fileList.size() == 1);
        }
        assertEquals("请选择文件列表", ShadowToast.getTextOfLatestToast());
    }
}
