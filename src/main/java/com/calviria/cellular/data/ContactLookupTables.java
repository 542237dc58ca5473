/*
 * Builds three read-only lookup tables once, when the class loads, each mapping a lowercase
 * keyword to an integer id: contact channels, screens and tabs. Ids are unique within each table,
 * so AppUtils.findKeyByValue can map an id back to its keyword without ambiguity.
 */
package com.calviria.cellular.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactLookupTables {
    public static final Map codeTypes;
    public static final Map screens;
    public static final Map tabs;

    static {
        Map interMediateMap = new HashMap();
        interMediateMap.put("ussd", 1);
        interMediateMap.put("sms", 2);
        interMediateMap.put("ivr", 3);
        interMediateMap.put("phone", 4);
        interMediateMap.put("email", 5);
        interMediateMap.put("web", 6);

        // Because the map is wrapped in unmodifiableMap, a put or remove on codeTypes throws
        // UnsupportedOperationException. The local variable is then pointed at a new map rather
        // than reused.
        codeTypes = Collections.unmodifiableMap(interMediateMap);

        interMediateMap = new HashMap();
        interMediateMap.put("telecom", 1);
        interMediateMap.put("railways", 3);
        interMediateMap.put("helplines", 2);

        screens = Collections.unmodifiableMap(interMediateMap);
        interMediateMap = new HashMap();

        interMediateMap.put("enquiry", 1);
        interMediateMap.put("services", 2);
        interMediateMap.put("offers", 3);
        interMediateMap.put("vas", 4);
        interMediateMap.put("care", 5);
        interMediateMap.put("emergency", 6);
        interMediateMap.put("health", 7);
        interMediateMap.put("public", 8);
        interMediateMap.put("central", 9);
        interMediateMap.put("state", 10);
        interMediateMap.put("139",11);
        

        tabs = Collections.unmodifiableMap(interMediateMap);
    }
}
