package com.ibm.rcp.browser.service;

/**
 * Provides runtime access to the security settings affecting the current widget,
 * or all widgets depending on the scope of the interface's instance.
 * 
 */
public interface SecuritySettings {

	/** Default policy -- deferred to global setting (if used). */
	public static final int DEFAULT = -1;
	/** Disallow policy. */
	public static final int DISALLOW = 0;
	/** Allow policy. */
	public static final int ALLOW = 1;

    /**
     * Indicates whether the browser will be allowed to load plug-ins.
     * 
     * @return <code>true</code> if plug-ins are allowed to be loaded, <code>false</code>
     * otherwise.
     */
	public boolean getAllowPlugins();
	
	/**
	 * Set whether the browser is allowed to load plug-ins.
	 * 
	 * @param allow <code>true</code> if plug-ins are allowed to be loaded, <code>false</code>
     * otherwise.
	 */
	public void setAllowPlugins(boolean allow);
	
	/**
	 * Returns whether the browser will execute all JavaScript popups.
	 * 
	 * @return <code>true</code> if the browser will execute JavaScript popups, <code>false</code>
     * otherwise.
	 */
	public boolean getEnablePopups();
	
	/**
	 * Set whether the browser will execute JavaScript popups.
	 * 
	 * @param enable <code>true</code> if the browser will execute JavaScript popups, 
	 * <code>false</code> otherwise.
	 */
	public void setEnablePopups(boolean enable);
	
	/**
	 * Returns if the JavaScript script engine is enabled or disabled in this 
	 * <code>WebBrowser</code>.  
	 * 
	 * @return <code>true</code> if the script is allowed for the file, <code>false</code>
     * otherwise.
	 */
	public boolean getAllowScript();
	
	/**
	 * Sets whether the JavaScript engine is accessible (enabled) in this 
	 * <code>WebBrowser</code>.
	 * 
	 * @param allow script for the file or not.
	 */
	public void setAllowScript(boolean allow);
	
	/**
	 * Indicates whether the browser will be allowed to load plug-ins. If a value of DEFAULT run-time 
	 * value is stored in this attribute, this indicates that {@link #getAllowPlugins()} should be used.
	 * 
	 * @return One of {@link #ALLOW}, {@link #DISALLOW}, 
	 * or {@link #DEFAULT}
	 */
	public int getPluginsPolicy();
	
	/**
	 * Sets whether the browser will be allowed to load plug-ins. Passing a value of DEFAULT
	 * store this policy inside the object, and reverts to use {@link #getAllowPlugins()} when passed to
	 * the WebBrowser instance(s).
	 * 
	 * @param policy One of {@link #ALLOW}, {@link #DISALLOW}, 
	 * or {@link #DEFAULT}.
	 */
	public void setPluginsPolicy(int policy);

	/**
	 * Returns the policy of whether the browser will execute all JavaScript popups. If a value
	 * of DEFAULT is stored in this attribute, this indicates that {@link #getEnablePopups()} should be used.
	 * 
	 * @return One of {@link #ALLOW}, {@link #DISALLOW}, 
	 * or {@link #DEFAULT}.
	 */
    public int getPopupsPolicy();

    /**
     * Sets the policy of whether the browser will execute all JavaScript popups. Passing a value
     * of DEFAULT store this policy inside the object, and reverts to use {@link #getEnablePopups()} when passed to
	 * the WebBrowser instance(s).
     * 
     * @param enable One of {@link #ALLOW}, {@link #DISALLOW}, 
	 * or {@link #DEFAULT}
     */
	public void setPopupsPolicy(int enable);
    
    /**
     * Returns the security policy for accessing the JavaScript script engine for the opened file.
     * If a value of DEFAULT is stored in this attribute, this indicates that  {@link #getAllowScript()} should be
     * used.
     *  
     * @return One of {@link #ALLOW}, {@link #DISALLOW}, 
	 * or {@link #DEFAULT}.
     */
    public int getScriptsPolicy();
    
    /**
     * Sets the policy for accessing the JavaScript engine on the loaded file.
     * Passing a value of DEFAULT store this policy inside the object, and reverts to use {@link #getAllowScript()} 
     * when passed to the WebBrowser instance(s).
     * @param allow One of {@link #ALLOW}, {@link #DISALLOW}, 
	 * or {@link #DEFAULT}.
     */
    public void setScriptsPolicy(int allow);
}
