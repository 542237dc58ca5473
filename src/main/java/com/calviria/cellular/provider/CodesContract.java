/*
 * Defines the content URIs for one provider authority, one path per table or view, and each path
 * string matches an entry registered in the provider's UriMatcher. Implementing BaseColumns
 * supplies _ID, which equals the _id primary key column that every table in operators.db declares.
 */
package com.calviria.cellular.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CodesContract  implements BaseColumns {
	public static final Uri CONTENT_URI =  Uri.parse("content://com.calviria.cellular.provider");
	public static final Uri CODES_URI = Uri.withAppendedPath(CONTENT_URI, "codes");
	public static final Uri META_URI = Uri.withAppendedPath(CONTENT_URI, "meta");
	public static final Uri NETWORK_URI = Uri.withAppendedPath(CONTENT_URI, "network");
	public static final Uri BANK_DETAILS_URI = Uri.withAppendedPath(CONTENT_URI, "bank_details");
	public static final Uri BRANCHES_URI = CONTENT_URI.buildUpon().appendPath("branches").build();
	public static final Uri INDEX_BANK_URI = CONTENT_URI.buildUpon().appendPath("index_bank").build();
	public static final Uri BANKS_URI = Uri.withAppendedPath(CONTENT_URI, "banks");
	public static final Uri CITIES_URI = Uri.withAppendedPath(CONTENT_URI, "cities");
	public static final Uri DISTRICTS_URI = Uri.withAppendedPath(CONTENT_URI, "districts");
	public static final Uri STATES_URI = Uri.withAppendedPath(CONTENT_URI, "states");
}
