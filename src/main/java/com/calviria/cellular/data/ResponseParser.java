/*
 * Turns server responses parsed by json-simple into ContentValues rows collected in Vectors. Each
 * load method first replaces its own vectors, then sends each recognised top-level key to a parse
 * method that appends one row per array element. The getters return those vectors, which stay null
 * until the matching load has run. loadCodes also keeps only code rows that match the device's
 * operator and circle, taken from an OperatorLookup. All parse methods build rows through one
 * static field shared by every instance.
 */
package com.calviria.cellular.data;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.calviria.cellular.telephony.OperatorLookup;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.Locale;
import java.util.Set;
import java.util.Vector;

public class ResponseParser {

    public static final String TAG = ResponseParser.class.getName();

    private Context context;

    /**
     * Filled by loadOperators with one row per operator entry, keyed network_mccmnc,
     * network_operator and network_circle.
     */
    private Vector operators;
    /**
     * Set by loadCodes from the OperatorLookup and read by parseCodes for filtering.
     */
    private String operatorName;
    private String circleName;
    
    private Vector codes;
    
    private Vector banks;
    private Vector cities;
    private Vector bankDetails;
    private Vector districts;
    private Vector states;

    /**
     * Scratch row: each parse step creates a fresh ContentValues here, adds it to a vector, then
     * sets the field to null, so the vector owns the row.
     */
    private static ContentValues currentValues;

    public ResponseParser(Context context) {
        this.context = context;
    }

    /**
     * Each element must be a JSON object with string values; null elements are skipped.
     */
    private void parseOperators(JSONArray operators) {
        String mcc;
        String operator;
        String circle;
        for (Object o : operators) {
            JSONObject map = (JSONObject) o;
            if (map != null) {
                mcc = (String) map.get("MCCMNC");
                operator = (String) map.get("OPERATOR");
                circle = (String) map.get("CIRCLE");
                currentValues = new ContentValues();
                currentValues.put("network_mccmnc", mcc);
                currentValues.put("network_operator", operator);
                currentValues.put("network_circle", circle);
                this.operators.add(currentValues);
                currentValues = null;
            }
        }
    }

    /**
     * circleName and operatorName must be set by loadCodes first, since both are trimmed and
     * lower-cased here. Example: operatorName "Acme " matches a row OPERATOR "acme", and a row
     * OPERATOR "*" matches any operator.
     */
    private void parseCodes(String codeGroup, String category, JSONArray codeSection) {
        String operator;
        String circle;
        String connection;
        String title;
        String description;
        String digits;
        String extra;
        String codetype;
        for (Object o : codeSection) {
            JSONObject map = (JSONObject) o;
            if (map != null) {
                operator = (String) map.get("OPERATOR");
                circle = (String) map.get("CIRCLE");
                // A circle or operator starting with '*' matches any
                if (!circleName.trim().toLowerCase(Locale.ROOT)
                        .equals(circle.trim().toLowerCase(Locale.ROOT)) && circle.charAt(0) != '*') {
                    continue;
                }

                if (!operatorName.trim().toLowerCase(Locale.ROOT)
                        .equals(operator.trim().toLowerCase(Locale.ROOT)) && operator.charAt(0) != '*') {
                    continue;
                }

                connection = (String) map.get("CONNECTION");
                title = (String) map.get("NAME");
                description = (String) map.get("DETAIL");
                digits = (String) map.get("CODE");
                extra = (String) map.get("EXTRAS");
                codetype = (String) map.get("CODETYPE");
                currentValues = new ContentValues();
                // The screen and tab names are lower-cased before lookup, so "Balance" and
                // "balance" resolve alike; the result is cast to Integer.
                currentValues.put(
                        "code_screen",
                        (Integer) ContactLookupTables.screens.get(codeGroup
                                .toLowerCase(Locale.ROOT)));
                currentValues.put(
                        "code_tab",
                        (Integer) ContactLookupTables.tabs.get(category
                                .toLowerCase(Locale.ROOT)));
                currentValues.put("code_connection", connection);
                currentValues.put("code_name", title);
                currentValues.put("code_desc", description);
                currentValues.put("code_digits", digits);
                currentValues.put("code_extra", extra);
                // codetype is lower-cased before lookup, so this row needs a CODETYPE value.
                currentValues.put("code_type",
                        (Integer) ContactLookupTables.codeTypes.get(codetype.toLowerCase(Locale.ROOT)));
                codes.add(currentValues);
                currentValues = null;
            }
        }
    }

    /**
     * Rows are positional arrays: indexes 0 to 8 fill the id, IFSC, MICR, branch, address,
     * contact, city, district and state columns. Every row needs at least nine elements, and each
     * is stored as its toString form.
     */
    private void parseBankDetails(JSONArray bankDetails) {
        for (Object o : bankDetails) {
            JSONArray row = (JSONArray) o;
            currentValues = new ContentValues();
            currentValues.put("bank_id",
                    row.get(0).toString());
            currentValues.put("bank_ifsc",
                    row.get(1).toString());
            currentValues.put("bank_micr",
                    row.get(2).toString());
            currentValues.put("bank_branch",
                    row.get(3).toString());
            currentValues.put("bank_address",
                    row.get(4).toString());
            currentValues.put("bank_contact",
                    row.get(5).toString());
            currentValues.put("bank_city_id",
                    row.get(6).toString());
            currentValues.put("bank_district_id",
                    row.get(7).toString());
            currentValues.put("bank_state_id",
                    row.get(8).toString());
            this.bankDetails.add(currentValues);
            currentValues = null;
        }
    }

    /**
     * Each row is a two-element array of id then name; cities, districts and states below use the
     * same layout.
     */
    private void parseBanks(JSONArray banks) {
        for (Object o : banks) {
            JSONArray row = (JSONArray) o;
            currentValues = new ContentValues();
            currentValues.put("bank_id", row.get(0).toString());
            currentValues.put("bank_name", row.get(1).toString());
            this.banks.add(currentValues);
            currentValues = null;
        }
    }

    private void parseCities(JSONArray cities) {
        for (Object o : cities) {
            JSONArray row = (JSONArray) o;
            currentValues = new ContentValues();
            currentValues.put("city_id", row.get(0).toString());
            currentValues.put("city_name", row.get(1).toString());
            this.cities.add(currentValues);
            currentValues = null;
        }
    }

    private void parseDistricts(JSONArray districts) {
        for (Object o : districts) {
            JSONArray row = (JSONArray) o;
            currentValues = new ContentValues();
            currentValues.put("district_id", row.get(0)
                    .toString());
            currentValues.put("district_name", row.get(1)
                    .toString());
            this.districts.add(currentValues);
            currentValues = null;
        }
    }

    private void parseStates(JSONArray states) {
        for (Object o : states) {
            JSONArray row = (JSONArray) o;
            currentValues = new ContentValues();
            currentValues.put("state_id", row.get(0).toString());
            currentValues.put("state_name", row.get(1).toString());
            this.states.add(currentValues);
            currentValues = null;
        }
    }

    /**
     * Null until loadCodes has run; after that it holds only rows that passed the operator and
     * circle filter.
     */
    public Vector getCodes() {
        return codes;
    }

    @SuppressWarnings("unchecked")
    public void loadOperators(JSONObject responseList) {
        operators = new Vector(10);
        Set keys = responseList.keySet();
        for (Object key : keys) {
            if (key.equals("operators")) {
                Log.d(TAG, "key: " + key);
                parseOperators((JSONArray) responseList.get(key));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void loadCodes(JSONObject responseList, OperatorLookup operatorLookup) {
        codes = new Vector(10);
        operatorName = operatorLookup.getOperatorName()
                ;
        circleName = operatorLookup
                .getCircleName();
        Set screens = responseList.keySet();
        for (Object screen : screens) {
            // Only top-level keys whose lower-cased form is a known screen are read; each must map
            // to an object whose values are arrays of code rows.
            if (ContactLookupTables.screens.containsKey(((String) screen)
                    .toLowerCase(Locale.ROOT))) {
                Log.d(TAG, "Screen: " + screen);
                JSONObject screenTabs = (JSONObject) responseList.get(screen);
                Set tabNames = screenTabs.keySet();
                for (Object tab : tabNames) {
                    Log.d(TAG, "Tab: " + tab);
                    parseCodes((String) screen, (String) tab,
                            (JSONArray) screenTabs.get(tab));
                }
            }
        }
        
    }

    public Vector getOperators() {
        return operators;
    }

    @SuppressWarnings("unchecked")
    public void loadBankData(JSONObject responseList) {
        banks = new Vector(10);
        cities = new Vector(10);
        districts = new Vector(10);
        states = new Vector(10);
        bankDetails = new Vector(10);
        Set keys = responseList.keySet();
        for (Object key : keys) {
            if (key.equals("details")) {
                Log.d(TAG, "key: " + key);
                parseBankDetails((JSONArray) responseList.get(key));
            } else if (key.equals("banks")) {
                Log.d(TAG, "key: " + key);
                parseBanks((JSONArray) responseList.get(key));
            } else if (key.equals("cities")) {
                Log.d(TAG, "key: " + key);
                parseCities((JSONArray) responseList.get(key));
            } else if (key.equals("districts")) {
                parseDistricts((JSONArray) responseList.get(key));
            } else if (key.equals("states")) {
                parseStates((JSONArray) responseList.get(key));
            }
        }

    }

    public Vector getBankDetails() {
        return bankDetails;
    }

    public Vector getBanks() {
        return banks;
    }

    public Vector getCities() {
        return cities;
    }

    public Vector getDistricts() {
        return districts;
    }

    public Vector getStates() {
        return states;
    }

}
