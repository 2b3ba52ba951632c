package com.calvanix.views.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calvanix.CloudTestSupport;
import com.calvanix.views.dialog.RenameFileDialog;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.ctc.itv.melvetra.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoveFileActyTest {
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
	public void folderMadeInThePickerIsTheTarget() throws Exception {
		ArrayList<Long> moving = new ArrayList<Long>();
		moving.add(support.addCloudFile("a.jpg", "picture".getBytes("UTF-8")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveFileActy.class).putExtra("type", "ecloud").putExtra("move", moving);
		final MoveFileActy picker = Robolectric.buildActivity(MoveFileActy.class, intent).setup().get();
		final ListView folders = (ListView) picker.findViewById(R.id.move_menu_disk);
		CloudTestSupport.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 0);

		picker.findViewById(R.id.right_icon).performClick();
		Intent create = shadowOf(picker).getNextStartedActivityForResult().intent;
		RenameFileDialog dialog = Robolectric.buildActivity(RenameFileDialog.class, create).setup().get();
		((EditText) dialog.findViewById(R.id.new_fileName)).setText("photos");
		dialog.findViewById(R.id.confirm_rename).performClick();
		shadowOf(picker).receiveResult(create, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		CloudTestSupport.waitFor(() -> folders.getAdapter().getCount() == 1);
		folders.performItemClick(null, 0, 0);
		CloudTestSupport.waitFor(() -> folders.getAdapter().getCount() == 0);

		picker.findViewById(R.id.confirm_move).performClick();
		assertEquals(23, shadowOf(picker).getResultCode());
		Folder photos = support.platform().listFiles(-11L, 0, 0, -1, 0, null, null, 1, 20).fileList.folderList.get(0);
		assertEquals("photos", photos.name);
		assertEquals(String.valueOf(photos.id), shadowOf(picker).getResultIntent().getStringExtra("filePath"));
	}
}
