/*
 * Checks rules of the data layer and the launcher that no screen shows directly, each test
 * starting from AppHost.prepare so the stub server and the test-mode settings are in place. It
 * covers which server URL is used, how a failing post is reported, how the content provider
 * handles repeated inserts, empty deletes and unknown paths, how USSD codes become dial URIs, and
 * when a saved registration counts.
 */
package com.calviria.cellular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.data.ServerApi;
import com.calviria.cellular.data.ServerConfig;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.telephony.ActionLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void theServerSettingCountsOnlyInTestModeAndAnErrorStatusFailsThePost() throws Exception {
        Context app = AppHost.app();
        String stub = "http://127.0.0.1:" + AppHost.server.port() + "/";
        // prepare turned test mode on and stored the stub's URL, so the stored URL is what comes
        // back.
        assertEquals(stub, ServerConfig.getServerUrl(app));
        Map params = new HashMap();
        // An unknown request type gets an error status from the stub, and post must turn that into
        // an IOException.
        params.put("reqType", "Unknown");
        try {
            ServerApi.post(stub, params);
            fail("a 400 reply must fail the post");
        } catch (IOException expected) {
        }

        // With test mode off the stored setting is ignored and the fixed server address is used.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_test_mode", false).commit();
        assertEquals("https://server.example/SelfCare/", ServerConfig.getServerUrl(app));
    }

    @Test
    public void theProviderReplacesLookupTablesAndRefusesEmptyDeletesAndUnknownPaths() {
        ContentResolver resolver = AppHost.app().getContentResolver();
        ContentValues bank = new ContentValues();
        bank.put("bank_id", 1);
        bank.put("bank_name", "First National Bank");
        resolver.bulkInsert(CodesContract.BANKS_URI, new ContentValues[] { bank });
        // The same row sent twice must still leave one bank, so a bulk insert replaces what is
        // there instead of adding to it.
        resolver.bulkInsert(CodesContract.BANKS_URI, new ContentValues[] { bank });
        try (Cursor banks = resolver.query(CodesContract.BANKS_URI, null, null, null, null)) {
            assertEquals(1, banks.getCount());
        }

        try {
            // No code is named "none", so this delete removes zero rows, which the provider
            // reports as an SQLiteException.
            resolver.delete(CodesContract.CODES_URI, "code_name = ?", new String[] { "none" });
            fail("deleting nothing must fail");
        } catch (SQLiteException expected) {
        }
        try {
            resolver.query(Uri.withAppendedPath(CodesContract.CONTENT_URI, "unknown"), null, null, null, null);
            fail("an unknown path must fail");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aUssdCodeIsDialledWholeWithEachHashEncoded() {
        // A code without a closing hash gets one added, and a code that has one is not given a
        // second, so both calls dial tel:*121%23.
        ActionLauncher.dialUssd(AppHost.app(), "*121");
        assertEquals("tel:*121%23", shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
        ActionLauncher.dialUssd(AppHost.app(), "*121#");
        assertEquals("tel:*121%23", shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
        // Inner hashes are kept too: decoding the scheme-specific part gives back the whole code.
        ActionLauncher.dialUssd(AppHost.app(), "*121*1#2#");
        assertEquals("*121*1#2#", shadowOf(AppHost.app()).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void aRegistrationSavedByAnotherAppVersionIsNotReturned() {
        Context app = AppHost.app();
        AppPreferences.saveRegistration(app, "reg-1", "sub", "dev");
        assertEquals("reg-1", AppPreferences.getRegistrationId(app));
        // Overwriting the stored app version with 0 makes the saved id count as stale, so an empty
        // string comes back.
        app.getSharedPreferences("pref_registration", Context.MODE_PRIVATE).edit().putInt("pref_registered_app_ver", 0).commit();
        assertEquals("", AppPreferences.getRegistrationId(app));
    }
}
