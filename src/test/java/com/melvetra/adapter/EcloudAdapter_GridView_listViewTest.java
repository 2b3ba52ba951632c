package com.melvetra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The cloud grid's rows: one per time, in the order the times first come, each with all of that time's files; the day list's rows, each with its own file. */
@RunWith(RobolectricTestRunner.class)
public class EcloudAdapter_GridView_listViewTest {

    private static File file(String lastOpTime) {
        File file = new File();
        file.lastOpTime = lastOpTime;
        return file;
    }

    @Test
    public void aTimeThatComesBackKeepsItsEarlierFiles() {
        List<File> files = new ArrayList<File>();
        files.add(file("2024-03-02 10:00:00"));
        files.add(file("2024-03-02 10:00:00"));
        files.add(file("2024-03-01 09:00:00"));
        files.add(file("2024-03-02 10:00:00"));
        EcloudAdapter_GridView_listView adapter = new EcloudAdapter_GridView_listView(files, false,
                LayoutInflater.from(RuntimeEnvironment.getApplication()));

        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View first = adapter.getView(0, null, parent);
        assertEquals("2024-03-02", ((TextView) first.findViewById(R.id.home_tv_day)).getText().toString());
        assertEquals(3, ((GridView) first.findViewById(R.id.home_grid_view)).getAdapter().getCount());
        View second = adapter.getView(1, null, parent);
        assertEquals("2024-03-01", ((TextView) second.findViewById(R.id.home_tv_day)).getText().toString());
        assertEquals(1, ((GridView) second.findViewById(R.id.home_grid_view)).getAdapter().getCount());
    }

    @Test
    public void eachFileRowOfTheDayListShowsItsOwnFile() {
        List<File> files = new ArrayList<File>();
        files.add(file("2024-03-02 10:00:00"));
        files.add(file("2024-03-01 09:00:00"));
        ListAdpter adapter = new ListAdpter(RuntimeEnvironment.getApplication(), files,
                new HashMap<Integer, Boolean>(), 0);

        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        GridView grid = (GridView) row.findViewById(R.id.home_grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        assertSame(files.get(1), grid.getAdapter().getItem(0));
    }
}
