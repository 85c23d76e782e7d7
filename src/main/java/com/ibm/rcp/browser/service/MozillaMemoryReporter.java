package com.ibm.rcp.browser.service;

/**
 * 
 * Provides access to a collection of memory report.
 *
 */
public interface MozillaMemoryReporter {
	
	/**
	 * Merges the information in the collection.
	 * @param mr the collection containing the data to be merged.
	 */
	public void merge(MozillaMemoryReporter mr);
	
	/**
	 * Returns the process name associated with this report
	 * @return the process name
	 */
	public String getProcess();
	
	/**
	 * Returns the path of this report
	 * @return the Path
	 */
	public String getPath();
	
	/**
	 * Returns the description of this report
	 * @return the report description
	 */
	public String getDescription();
	
	/**
	 * Returns the amount of memory belonging to this report.
	 * @return the amount, in the units given by {@link #getAmountUnits()}
	 */
	public long getAmount();
	
	/**
	 * Returns the kind of memory this report belongs to.
	 * @return the memory kind
	 * @see MemoryKind
	 */
	public MemoryKind getKind();
	
	/**
	 * Returns the type of units of this report
	 * 
	 * @return the type of the memory amount unit
	 * @see MemoryAmountUnit
	 */
	public MemoryAmountUnit getAmountUnits();
	
	/**
	 * Memory kind
	 */
	public static enum MemoryKind {
		KIND_NONHEAP,
		KIND_HEAP,
		KIND_OTHER
	}
	
	/**
	 * Memory amount unit
	 */
	public static enum MemoryAmountUnit {
		/**
		 * getAmount() is a number in one of these units. Two amounts can only be compared or
		 * summed when their units match, so a UNITS_COUNT amount is not a byte size.
		 */
		UNITS_BYTES,
		UNITS_COUNT,
		UNITS_COUNT_CUMULATIVE,
		UNITS_PERCENTAGE
	}
}
