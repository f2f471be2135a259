/*
 * Lets an activity pick a contact from the system contacts screen and get back one phone number.
 * pickContact asks for the contacts read permission with request code 401 when it is missing on
 * Android 6.0 and later, and otherwise opens the picker with code 400. The host activity must
 * forward its permission and activity results to the two matching methods: the first reopens the
 * picker after a grant, and the second hands the number to a callback.
 */
package com.dalredor.module.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.Toast;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 系统联系人选择器
 */
public final class ContactPicker {

    private final Activity activity;

    public ContactPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Below API 23 permissions are granted at install, so the check is skipped there.
     */
    public final void pickContact(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 401);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            activity.startActivityForResult(intent, 400);
        }
    }

    /**
     * Only an OK result with code 400 is handled; a missing intent, URI or contact row returns
     * without calling the callback.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data, @NotNull Function1<? super String, Unit> onNumberPicked) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 400:
                    if (data == null) return;
                    Uri contactData = data.getData();
                    if (contactData == null) return;
                    String name = "";
                    String num = "";
                    Uri slectedContact = data.getData();
                    if (slectedContact == null) return;
                    Cursor cursor = activity.getContentResolver().query(slectedContact, null, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        if (cursor != null) cursor.close();
                        return;
                    }
                    // Display name, phone flag and id are read from the first row of the picked
                    // contact.
                    name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                    String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                    // The flag is compared ignoring case; when it is not "1" the callback still
                    // runs, with an empty string.
                    if (StringsKt.equals(hasPhone, "1", true)) {
                        Cursor phones = activity.getContentResolver().query(Phone.CONTENT_URI,
                                null,
                                Phone.CONTACT_ID + " = " + contactId,
                                null,
                                null);
                        if (phones != null) {
                            // Phone rows are scanned in cursor order and the first non-empty
                            // number wins; if every number is empty, the last one read is passed
                            // on.
                            while (phones.moveToNext()) {
                                num = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                                if (!num.isEmpty()) break;
                            }
                            phones.close();
                        }
                    }
                    cursor.close();
                    onNumberPicked.invoke(num);

            }
        }
    }

    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        switch (requestCode) {
            case 401:
                // An empty result array counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //调用系统联系人界面
                    pickContact();
                } else {
                    Toast.makeText(activity,
                            "你拒绝了此应用对读取联系人权限的申请！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
