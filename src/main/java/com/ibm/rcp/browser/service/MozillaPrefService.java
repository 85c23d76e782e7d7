package com.ibm.rcp.browser.service;

/**
 * 
 * Provides access to the collection of preferences in the underneath Mozilla
 * browser.
 * 
 */
public interface MozillaPrefService {
	/**
	 * Returns the value of the given preference in a MozillaPreference object.
	 * 
	 * @param preferenceId
	 *            the preference identifier
	 * @return the MozillaPreference object associated with the specified
	 *         preferenceID
	 */
	MozillaPreference getUserPref(String preferenceId);

	/**
	 * Creates a new user preference. This interface must be used only to create
	 *  
	 * <ul>
	 * <li>a new branch 
	 * <li>a new preference with the given name and preference type, if it does not already exist
	 * <li>modify the preference with the given name if it is already exiting and has been previously created by this interface
	 * <li>modify an existing preference and the type parameter will be ignored
	 * </ul>
	 * The creation will fail in the following occasions:
	 * <ul>
	 * <li> An invalid preference name is passed, for example one containing an unexpected
	 *    character, such as '$' or '@'.
	 * <li> An existing preference name is passed.
	 * <li> A preference type other than integer, boolean or string is passed.
	 * </ul>
	 * 
	 * @param preferenceID
	 * 			the ID for the Mozilla preference
	 * @param prefType
	 * 			one of the preference type valid values, as defined by {@code MozillaPreference#MozillaPrefType}
	 * @return the MozillaPreference that has been created/retrieved or the 
	 * 			the existing one if it has been regularly modified 
	 */
    MozillaPreference createUserPref(String preferenceID, MozillaPreference.MozillaPrefType prefType);

	/**
	 * Sets the value of the given preference.
	 * Either the value or the user value of the preference is set,
	 * The preference must be of type: int, boolean or string.
	 * 
	 * @param preferenceObject
	 *            the MozillaPreference object to set
	 * @return <code>true</code> if the set operation is successful. Otherwise, 
	 * 			returns <code>false</code>
	 */
    boolean setUserPref(MozillaPreference preferenceObject);
    
	/**
	 * Resets the user value of the given preference.
	 * 
	 * @param preferenceObject
	 *            the MozillaPreference object to reset
	 * @return <code>true</code> if the reset operation is successful. Otherwise, 
	 * 			returns <code>false</code>
	 */
    boolean clearUserPref(MozillaPreference preferenceObject);
    

	/**
	 * Checks if the given preference has a user value set.
	 * 
	 * @param preferenceObject
	 *            the MozillaPreference object to check
	 * @return <code>true</code> if a user value has been set for the preference. 
	 *         Otherwise, returns <code>false</code>
	 */
    boolean prefHasUserValue(MozillaPreference preferenceObject);
	
    
	/**
	 * Locks the given preference.
	 * 
	 * @param preferenceObject
	 *            the MozillaPreference object to lock
	 * @return <code>true</code> if the lock operation was successful. Otherwise, 
	 * 			returns <code>false</code>
	 */
    boolean lockPref(MozillaPreference preferenceObject);
	
    
	/**
	 * Unlocks the given locked preference.
	 * 
	 * @param preferenceObject
	 *            the MozillaPreference object to unlock
	 * @return <code>true</code> if the unlock operation was successful. Otherwise, 
	 * 			returns <code>false</code>
	 */
    boolean unlockPref(MozillaPreference preferenceObject);
	
    
	/**
	 * Checks if the given preference is locked.
	 * 
	 * @param preferenceObject
	 *            the MozillaPreference object to check
	 * @return <code>true</code> if the preference is locked. Otherwise, 
	 * 			returns <code>false</code>
	 */
	boolean prefIsLocked(MozillaPreference preferenceObject);

	/**
	 * Deletes the given preference.
	 * 
	 * @param preferenceObject
	 *            the MozillaPreference object to delete
	 * @return <code>true</code> if the delete operation was successful. Otherwise, 
	 * 			returns <code>false</code>
	 */
	boolean deletePref(MozillaPreference preferenceObject);

}
