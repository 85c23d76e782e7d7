package com.ibm.rcp.browser.service.internal.ext;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IRegistryChangeListener;

/**
 * Registry that looks through the plug-in registry for definitions of a
 * browser service.
 * 
 */
public class BrowserServiceRegistry extends AbstractExtRegistry implements
        IRegistryChangeListener {

    /**
     * Used both to listen for registry changes and to look up the extension point, so it must
     * match the namespace that declares it.
     */
    private static final String EXTENSION_NAMESPACE = "com.ibm.rcp.browser.service.internal"; //$NON-NLS-1$
    private static final String EXTENSION_NAME = "BrowserService"; //$NON-NLS-1$
    /**
     * Only child elements with this name become services.
     */
    private static final String ELEMENT_NAME = "service"; //$NON-NLS-1$
    private static final String ATTRIBUTE_ID = "id"; //$NON-NLS-1$

    /**
     * Constructor for the registry of BrowserService services.
     * 
     */
    public BrowserServiceRegistry() {
        super(EXTENSION_NAMESPACE, EXTENSION_NAME, ELEMENT_NAME);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.rcp.browser.service.internal.ext.AbstractExtRegistry#
     * addElement(org.eclipse.core.runtime.IConfigurationElement)
     */
    protected void addElement(IConfigurationElement element) {
        // Every service element needs an id, since a missing one makes toLowerCase throw. Ids
        // differing only in case map to one key, and a later element replaces an earlier one.
        String serviceId = element.getAttribute(ATTRIBUTE_ID);
        
        // Normalize the ids to lower case.
        registry.put(serviceId.toLowerCase(), element);
    }

    /**
     * Returns the browser service registry, building it on first call.
     * 
     * @return HashMap that represents the browser service registry.
     */
    public HashMap getServiceRegistry() {
        // Build the service registry.
        init();

        // The live map is returned, so registry updates show up in it and caller edits change the
        // registry.
        return registry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.rcp.browser.service.internal.ext.AbstractExtRegistry#
     * removeElement(org.eclipse.core.runtime.IConfigurationElement)
     */
    protected void removeElement(IConfigurationElement element) {
        // Retrieve id of the element being removed.
        String serviceId = element.getAttribute(ATTRIBUTE_ID);

        // Remove the service from our registry; ids are stored in lower case.
        registry.remove(serviceId != null ? serviceId.toLowerCase() : null);
    }
}
