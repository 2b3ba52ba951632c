package com.calvanix.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;

import com.ctc.itv.melvetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenameFileDialogTest {

	private RenameFileDialog open(Intent intent) {
		return Robolectric.buildActivity(RenameFileDialog.class,
				intent.setClass(RuntimeEnvironment.getApplication(), RenameFileDialog.class)).setup().get();
	}

	@Test
	public void newFolderNeedsAName() {
		RenameFileDialog dialog = open(new Intent().putExtra("type", "create"));
		((EditText) dialog.findViewById(R.id.new_fileName)).setText("   ");
		dialog.findViewById(R.id.confirm_rename).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请输入文件名称", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isFinishing());

		((EditText) dialog.findViewById(R.id.new_fileName)).setText("photos");
		dialog.findViewById(R.id.confirm_rename).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(26, shadowOf(dialog).getResultCode());
		assertEquals("photos", shadowOf(dialog).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void closeAndCancelKeysLeaveWithoutAName() {
		RenameFileDialog dialog = open(new Intent().putExtra("type", "create"));
		dialog.findViewById(R.id.rename_cancelBtn).performClick();
		assertTrue(dialog.isFinishing());
		// The gateway storage's copy of the dialog shows the same layout.
		com.melvetra.adapter.RenameFileDialog storage = Robolectric.buildActivity(com.melvetra.adapter.RenameFileDialog.class,
				new Intent().putExtra("type", "create")).setup().get();
		storage.findViewById(R.id.cancle_rename).performClick();
		assertTrue(storage.isFinishing());
	}

	@Test
	public void opensAsAPanelOverTheDimmedScreen() {
		// Both copies, as home storage, the cloud, upload and download open them.
		Activity[] dialogs = { open(new Intent().putExtra("type", "create")),
				Robolectric.buildActivity(com.melvetra.adapter.RenameFileDialog.class,
						new Intent().putExtra("type", "rename").putExtra("renameFile", "a.jpg")).setup().get() };
		for (Activity dialog : dialogs) {
			assertTrue(dialog.getWindow().isFloating());
			assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
		}
	}

	@Test
	public void renamedFileKeepsItsExtension() {
		RenameFileDialog dialog = open(new Intent().putExtra("type", "rename").putExtra("renameFile", "a.jpg"));
		((EditText) dialog.findViewById(R.id.new_fileName)).setText("holiday");
		dialog.findViewById(R.id.confirm_rename).performClick();
		assertEquals(21, shadowOf(dialog).getResultCode());
		assertEquals("holiday.jpg", shadowOf(dialog).getResultIntent().getStringExtra("name"));
	}
}
