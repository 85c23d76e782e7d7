package com.ibm.rcp.browser.service;

import java.util.HashMap;

/**
 * 
 * Provides access to a collection of memory reports
 *
 */
public interface MozillaMemoryReporterService {
	/**
	 * Returns the explicit memory of the mozilla process
	 * @return the explicit memory amount
	 */
	public long getExplicit();
	
	/**
	 * Returns the resident memory of the mozilla process
	 * @return the resident memory amount
	 */
	public long getResident();

	/**
	 * Collects the memory information of the mozilla process.
	 * The collected data is returned as an HashMap collection. 
	 * @return the memory information
	 */
	public HashMap<String, HashMap<String, MozillaMemoryReporter>> collectMemoryInformation();

}
