/*
 * Creates and versions the operators.db schema behind the provider: network, codes, meta and
 * bank_details tables, plus banks, cities, districts and states, whose ids bank_details
 * references. onCreate builds every table. Any change of schema version drops all of them through
 * dropTables and rebuilds them empty, so no stored rows carry across versions.
 */
package com.calviria.cellular.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OperatorDbHelper extends SQLiteOpenHelper {
	final CodesProvider provider;
	OperatorDbHelper(CodesProvider provider, Context context) {
		// Schema version 1 with the default cursor factory. A different version number triggers
		// onUpgrade or onDowngrade, and both discard all data.
		super(context, "operators.db", null, 1);
		this.provider = provider;
	}
	/**
	 * IF EXISTS lets this run on a database that lacks some or all of the tables.
	 */
	private void dropTables(SQLiteDatabase db) {
		// Drop the existing tables
		db.execSQL("DROP TABLE IF EXISTS network");
		db.execSQL("DROP TABLE IF EXISTS codes");
		db.execSQL("DROP TABLE IF EXISTS meta");
		db.execSQL("DROP TABLE IF EXISTS bank_details");
		db.execSQL("DROP TABLE IF EXISTS banks");
		db.execSQL("DROP TABLE IF EXISTS cities");
		db.execSQL("DROP TABLE IF EXISTS districts");
		db.execSQL("DROP TABLE IF EXISTS states");
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE network ( " +
				"_id INTEGER PRIMARY KEY, " +
				"network_mccmnc TEXT, " +
				"network_operator TEXT, " +
				"network_circle TEXT )");
		
		// code_is_custom defaults to 0, which is the value the provider's codes bulk load deletes
		// on reload, so rows keep surviving reloads only if stored with a nonzero flag.
		db.execSQL("CREATE TABLE codes ( " +
				"_id INTEGER PRIMARY KEY, " +
				"code_screen TEXT, " +
				"code_tab TEXT, " +
				"code_connection TEXT DEFAULT '*', " +
				"code_name TEXT, " +
				"code_desc TEXT, " +
				"code_digits TEXT, " +
				"code_extra TEXT, " +
				"code_type INTEGER, " +
				"code_is_custom INTEGER DEFAULT 0, " +
				"code_is_fav INTEGER DEFAULT 0)");
		
		db.execSQL("CREATE TABLE meta ( " +
				"_id INTEGER PRIMARY KEY, " +
				"modified INTEGER)");
		
		// bank_ifsc ON CONFLICT REPLACE makes an insert with an existing IFSC delete the old row
		// and store the new one instead of failing. SQLite enforces the REFERENCES clauses, ON
		// DELETE CASCADE included, only when foreign keys are switched on for the connection.
		db.execSQL("CREATE TABLE bank_details (" +
				"_id INTEGER PRIMARY KEY, " +
				"bank_id INTEGER REFERENCES banks (bank_id)\n"+
                "ON DELETE CASCADE, " +
				"bank_ifsc TEXT UNIQUE NOT NULL ON\n" +
                "CONFLICT REPLACE, " +
				"bank_micr TEXT DEFAULT NA, " +
				"bank_branch TEXT,\n" +
				"bank_address TEXT, " +
				"bank_contact TEXT, " +
                "bank_city_id INTEGER REFERENCES\n" +
                "cities (city_id), " +
                "bank_district_id INTEGER REFERENCES districts\n" +
                "(district_id), " +
                "bank_state_id INTEGER REFERENCES states (state_id));");

		// In each of the four lookup tables the name is UNIQUE NOT NULL with no conflict clause,
		// so a duplicate or missing name makes the insert fail, and SQLiteDatabase.insert returns
		// -1.
		db.execSQL("CREATE TABLE banks (" +
				"_id INTEGER PRIMARY KEY, " +
				"bank_id INTEGER, " +
                "bank_name TEXT UNIQUE NOT NULL" +
                ");");
		db.execSQL("CREATE TABLE cities (" +
				"_id INTEGER PRIMARY KEY, " +
				"city_id INTEGER, " +
                "city_name TEXT UNIQUE NOT NULL" +
                ");");
		db.execSQL("CREATE TABLE districts (" +
				"_id INTEGER PRIMARY KEY, " +
				"district_id INTEGER, " +
                "district_name TEXT UNIQUE NOT NULL" +
                ");");
		db.execSQL("CREATE TABLE states (" +
				"_id INTEGER PRIMARY KEY, " +
				"state_id INTEGER, " +
                "state_name TEXT UNIQUE NOT NULL" +
                ");");
	}
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrade and upgrade are treated alike: drop everything, then rebuild an empty schema.
		dropTables(db);
		onCreate(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		onCreate(db);
	}

}
