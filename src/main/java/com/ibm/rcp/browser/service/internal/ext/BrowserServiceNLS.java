/*
 * Fills each public static String field below with the message whose key matches the field's name,
 * loaded once by the static initializer when the class is first used, so callers read ready
 * messages.
 */
package com.ibm.rcp.browser.service.internal.ext;

import org.eclipse.osgi.util.NLS;

/**
 * NLS keys and methods for the messages file.
 */
public class BrowserServiceNLS extends NLS {

    private static final String BUNDLE_NAME = "com.ibm.rcp.browser.service.internal.ext.messages"; //$NON-NLS-1$

    /**
     * Field names are bundle keys, so renaming a field requires renaming its key in the messages
     * file.
     */
    public static String Index_Error;
    public static String No_Required_Service;
    public static String No_Default_Service;
    public static String Unable_Create_Browser;
    public static String Browser_Disposed;
    public static String Null_Browser;
    public static String Change_To_Avaiable_Service;
    public static String Wrong_Service;
    public static String Create_Class_Error;
    public static String No_Extension_Find;
    public static String BrowserFunction_Disabled;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, BrowserServiceNLS.class);
    }
}
