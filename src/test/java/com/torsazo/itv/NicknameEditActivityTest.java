package com.torsazo.itv;

import android.widget.EditText;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.NicknameEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NicknameEditActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** A nickname of two words, typed with the space between them, is saved as typed. */
	@Test
	public void aTwoWordNicknameIsSaved() throws Exception {
		final NicknameEditActivity screen = Robolectric.buildActivity(NicknameEditActivity.class).setup().get();
		EditText nick = (EditText) screen.findViewById(R.id.nick_edit);
		nick.setText("");
		for (String key : new String[] { "T", "o", "m", " ", "L", "e", "e" }) {
			nick.append(key);
		}
		assertEquals("Tom Lee", nick.getText().toString());
		screen.findViewById(R.id.nick_complete).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals("Tom Lee", SharedPreferManager.getAppDataInfo(C.str.NICKNAME));
	}
}
