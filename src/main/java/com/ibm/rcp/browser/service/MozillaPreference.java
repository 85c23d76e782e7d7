package com.ibm.rcp.browser.service;

/**
 * 
 * Provides access and modify a preference in the underneath Mozilla browser.
 * 
 */

public interface MozillaPreference {
	/**
	 * Returns the ID for the Mozilla preference.
	 * 
	 * @return the ID of the preference as string value
	 */
	String getPrefID();
	
	/**
	 * Returns the type of the Mozilla preference.
	 * 
	 * @return enum value of this preference type
	 */
	MozillaPrefType getPrefType();
	
	/**
	 * Gets the value of this preference.
	 * 
	 * @return boolean true/false value of this preference
	 */
	boolean getPrefBooleanValue();
	
	/**
	 * Sets the value of this preference
	 * 
	 * @param newbooleanvalue  boolean true/false set to this preference
	 * @return True if successful
	 */
	boolean setPrefBooleanValue(boolean newbooleanvalue);
	
	/**
	 * Gets the value of this preference.
	 * 
	 * @return the integral integer value of this preference
	 */
	int getPrefIntValue();

	/**
	 *  Sets the value of this preference
	 * 
	 * @param newintvalue integer to set to this preference
	 * @return boolean value of operation
	 */
	boolean setPrefIntValue(int newintvalue);

	/**
	 *  Gets the value of this preference.
	 * 
	 * @return the string value of this preference
	 */
	String getPrefStrValue();
	
	/**
	 * Sets the value of this preference
	 * 
	 * @param newstrvalue String to set to this preference
	 * @return boolean value of operation
	 */
	boolean setPrefStrValue(String newstrvalue);

	/**
	 * Preference types.
	 */
	public static enum MozillaPrefType {
		/**
		 * Only these three types exist, and the type decides which getter and setter pair applies.
		 * PREF_INT uses getPrefIntValue and setPrefIntValue, PREF_BOOL uses the boolean pair, and
		 * PREF_STRING uses the string pair. Adding a constant here needs a matching value pair in
		 * this interface.
		 */
		PREF_INT,
		PREF_BOOL,
		PREF_STRING
	};

	

}
