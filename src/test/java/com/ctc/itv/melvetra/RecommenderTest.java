package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The person page's recommender: a number committed on the platform is shown from then on; a second commit is a repeat. */
@RunWith(RobolectricTestRunner.class)
public class RecommenderTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.signedInWithGateway(standIn, 2);
        SharePrefUtils.putString3("user_acct", "13300000000");
        SharePrefUtils.putBoolean3("isBind", true);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aCommittedNumberIsShownAndASecondCommitIsARepeat() throws Exception {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.set_ll).performClick();
        Intent open = shadowOf(person).getNextStartedActivity();
        assertEquals(RecommendedMsgActivity.class.getName(), open.getComponent().getClassName());

        // two pages open before any number is on record: the first commit is kept, the second is a repeat
        RecommendedMsgActivity first = Robolectric.buildActivity(RecommendedMsgActivity.class, open).setup().get();
        RecommendedMsgActivity second = Robolectric.buildActivity(RecommendedMsgActivity.class, open).setup().get();
        waitFor(() -> second.findViewById(R.id.tv_recommend).getVisibility() == View.GONE); // its query answered before the first commit
        commit(first, "10086");
        final TextView shown = (TextView) first.findViewById(R.id.tv_recommend);
        waitFor(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.btn_commit).getVisibility());
        assertEquals("\t该网关已有推荐人\t\n工号10086", shown.getText().toString());

        commit(second, "10010");
        final TextView known = (TextView) second.findViewById(R.id.tv_recommend);
        waitFor(() -> known.getVisibility() == View.VISIBLE);
        assertEquals("已经提交过推荐人工号", ShadowToast.getTextOfLatestToast());
        assertEquals("\t该网关已有推荐人\t\n工号10086", known.getText().toString());
    }

    private static void commit(RecommendedMsgActivity screen, String number) throws Exception {
        // the page's own query has found no number yet
        waitFor(() -> screen.findViewById(R.id.tv_recommend).getVisibility() == View.GONE);
        ((EditText) screen.findViewById(R.id.et_recommended)).setText(number);
        screen.findViewById(R.id.btn_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick();
    }
}
