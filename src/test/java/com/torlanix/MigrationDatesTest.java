/*
 * Checks that MigrationDates returns a fixed first register time when nothing is stored, and
 * otherwise parses the text stored in DevicePreference with the app's own format.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MigrationDatesTest {

    @Test
    public void registerDateReadsBackWhatIsStoredElseTheFirstDate() throws Exception {
        // Uses the same format resource as the app, so stored and parsed text match; the format
        // keeps only minutes, so both test times have zero seconds.
        SimpleDateFormat format = new SimpleDateFormat(TorlaNixApp.appContext.getString(R.string.date_format_yyyy_mm_dd_hh_mm));
        assertEquals(format.parse("2013/07/01 00:00").getTime(), new MigrationDates().getAppRegisterTime());

        // stored as startup stores it: the register time to the minute
        Date registered = format.parse("2024/02/29 13:45");
        // commit() finishes writing before the read below runs.
        DevicePreference.getInstance().preferences.edit().putString("appRegisterDate", format.format(registered)).commit();
        assertEquals(registered.getTime(), new MigrationDates().getAppRegisterTime());
    }
}
