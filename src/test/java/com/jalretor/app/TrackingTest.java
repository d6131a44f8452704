package com.jalretor.app;

import com.activeandroid.query.Select;
import com.jalretor.app.activity.RadioListRegionsActivity;
import com.jalretor.app.model.TrackInfo;
import com.jalretor.app.util.Constants;
import com.jalretor.app.util.HttpUtils;
import com.jalretor.app.util.TrackingUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrackingTest extends AppTestBase {

    @Test
    public void playsPastTheThresholdUploadTheCountersAndAFailedUploadKeepsThem() throws Exception {
        RadioListRegionsActivity activity = launch();
        // No context matches /missing, so the server's root handler answers 404 and records
        // nothing.
        Constants.RADIO_TRACKING_SERVICE = server.base() + "/missing?data=";
        for (int i = 0; i < 4; i++) {
            TrackingUtil.incrementTracking(1, activity);
        }
        TrackingUtil.incrementFail(2, activity);
        drain();
        assertEquals(2, new Select().from(TrackInfo.class).execute().size());

        server.pointConstants();
        TrackingUtil.incrementFail(2, activity);
        drain();
        // Both counter rows travel in one upload, joined by a semicolon, as the decoded data=
        // value that /tracker keeps.
        assertEquals(Collections.singletonList("1,4,0,6;2,0,2,2"), server.tracked);
        assertTrue(new Select().from(TrackInfo.class).execute().isEmpty());
    }

    @Test
    public void aStatusOfTrueShowsTheBanner() throws Exception {
        assertTrue(Constants.showBanner(launch()));
    }

    @Test
    public void httpUtilsSendsGetPostPutAndDelete() throws Exception {
        HttpUtils http = HttpUtils.getInstance(app);
        String echo = server.base() + "/echo";
        List<NameValuePair> form = Collections.<NameValuePair>singletonList(new BasicNameValuePair("a", "1"));
        assertEquals("GET\n", EntityUtils.toString(http.getRequest(echo, null).getEntity()));
        // Given a JSON string, the body is that JSON and the form pairs are not sent.
        assertEquals("POST\n{\"a\":1}", EntityUtils.toString(http.postRequest(echo, form, "{\"a\":1}").getEntity()));
        // With no JSON and a form content type, the pairs go URL-encoded.
        assertEquals("POST\na=1", EntityUtils.toString(
                http.postRequest(echo, form, null, "application/x-www-form-urlencoded").getEntity()));
        assertEquals("PUT\na=1", http.putRequest(echo, form));
        assertEquals("DELETE\n", http.deleteRequest(echo));
        // Only /tracker records requests, so this shows the DELETE reached the server.
        http.deleteRequest(server.base() + "/tracker?data=once");
        assertEquals(Collections.singletonList("once"), server.tracked);
    }
}
