package com.talrevel.stock.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.talrevel.stock.data.entity.ContactData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads phone contacts once into a shared static list and serialises them as number|name pairs.
 */
public class ContactsManager {
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;

	public static List<ContactData> contactList = new ArrayList<ContactData>();

	private static void getPhoneContacts(Context context) {
		Cursor phoneCursor = null;
		try {
			// 获取手机联系人
			ContentResolver resolver = context.getContentResolver();
			phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
			// The list is cleared before refilling, so a repeated load never duplicates entries.
			contactList.clear();
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {

					String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

					ContactData data = new ContactData();

					// '|' and ',' separate fields in the output string, so they are stripped from
					// names, e.g. "Sales, HQ" becomes "Sales HQ".
					String tempName = contactName.replace("|", "").replace(",", "").trim();

					data.setContactName(tempName);

					// Dashes and spaces are removed, e.g. "555-0100 22" becomes "555010022".
					String tempPhone = phoneNumber.replace("-", "").replace(" ", "").trim();

					data.setContectNum(tempPhone);

					contactList.add(data);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
	}

	public static void getContactsStr(final Context context, final ContactLoaderListener finishLoader) {

		StringBuilder sb = new StringBuilder();
		// The provider is queried only while the cache is empty; later calls reuse contactList as
		// it stands.
		if ((contactList == null) || (contactList.size() == 0)) {
			getPhoneContacts(context);
			if (contactList != null && contactList.size() > 0) {
				createContactStr(sb);
			}

		} else {
			createContactStr(sb);
		}

		finishLoader.contactLoadFinishListener(sb.toString());
	}

	private static void createContactStr(StringBuilder sb) {
		for (int i = 0; i < contactList.size(); i++) {
			ContactData con = contactList.get(i);
			// Entries are number|name joined by commas with no trailing comma, e.g.
			// "5550100|Sales,5550101|Desk".
			sb.append(con.getContactNum()).append("|").append(con.getContactName());
			if (i != contactList.size() - 1) {
				sb.append(",");
			}
		}

	}
}
