/*
 * Queries the phone-number table of the contacts provider for the name and number columns and
 * turns each row into a JSON object. It returns the array as a string result before any layout is
 * shown. Each row is one phone entry, so a contact with several numbers appears once per number.
 */
package com.valrizo.webappframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads every phone contact and returns them at once, without a screen: RESULT_OK with extra
 * "contacts", a JSON array of {"name", "phone"} objects.
 */
public class ContactsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray contacts = new JSONArray();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject contact = new JSONObject();
                    // Indexes 0 and 1 follow the projection order given to query: name first, then
                    // number.
                    contact.put("name", cursor.getString(0));
                    contact.put("phone", cursor.getString(1));
                    contacts.put(contact);
                }
            } catch (JSONException e) {
                // A JSON error stops the loop, and the contacts read so far are still returned.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // With a null cursor the result is still RESULT_OK, carrying an empty array "[]".
        Intent data = new Intent();
        data.putExtra("contacts", contacts.toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
