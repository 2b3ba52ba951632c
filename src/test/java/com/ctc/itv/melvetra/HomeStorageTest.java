package com.ctc.itv.melvetra;

import android.widget.ListView;
import android.widget.TextView;

import com.calvanix.CloudTestSupport;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.impl.FamilyServiceAgent;
import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The home storage opens on the family's cloud space (its one family's token) and lists its folders. */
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
}
