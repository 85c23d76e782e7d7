package com.ibm.rcp.browser.service.internal.ext;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionDelta;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryChangeEvent;
import org.eclipse.core.runtime.IRegistryChangeListener;
import org.eclipse.core.runtime.Platform;

/**
 * Base class to implement an extension registry to process new or removed
 * extensions.
 */
public abstract class AbstractExtRegistry implements IRegistryChangeListener {
    
    private final String _extensionNamespace; // extension name space
    private final String _extensionName; // extension name
    private final String _elementName; // extension element name

    /**
     * Named after the package, so every class logging under this name shares its level and
     * handlers.
     */
    private static final String PKG = AbstractExtRegistry.class.getPackage().getName();
    private static final String CLASS = AbstractExtRegistry.class.getName();
    private static Logger _logger = Logger.getLogger(PKG);
    
    /**
     * Keys are chosen by the subclass. The map stays null until init() first runs, which is how
     * init() knows it has not been built.
     */
    protected HashMap registry;

    /**
     * Constructor which initializes class data.
     * 
     * @param extensionNamespace
     * @param extensionName
     * @param elementName
     */
    public AbstractExtRegistry(String extensionNamespace, String extensionName,
            String elementName) {
        _extensionNamespace = extensionNamespace;
        _extensionName = extensionName;
        _elementName = elementName;
        
        // Listen for extension registry updates.
        IExtensionRegistry reg = Platform.getExtensionRegistry();
        // Only changes in this namespace are delivered. From here on registryChanged may be
        // called.
        reg.addRegistryChangeListener(this, _extensionNamespace);

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.IRegistryChangeListener#registryChanged(
     * org.eclipse.core.runtime.IRegistryChangeEvent)
     */
    public synchronized void registryChanged(IRegistryChangeEvent event) {
        // Synchronized like init(), so a registry change and the initial build never update
        // registry at the same time.
        _logger.entering(CLASS, "registryChanged");

        // Find all registry items changed that match the extension namespace.
        IExtensionDelta[] delta = event.getExtensionDeltas(_extensionNamespace,
                _extensionName);

        // Checking the level first skips formatting the message when FINE logging is off.
        if (_logger.isLoggable(Level.FINE)) {
            _logger.logp(Level.FINE, CLASS, "registryChanged",
                    MessageFormat.format(
                            "Located {0} deltas in the registry",
                            new Integer(delta.length)));
        }

        // An empty delta array leaves the registry unchanged.
        for (int i = 0; i < delta.length; i++) {
            IConfigurationElement[] array = delta[i].getExtension()
                    .getConfigurationElements();
            for (int j = 0; j < array.length; j++) {
                // Other child elements of the same extension are ignored, as are delta kinds other
                // than ADDED and REMOVED.
                if (array[j].getName().equals(_elementName)) {
                    // Add the new element to our registry.
                    if (delta[i].getKind() == IExtensionDelta.ADDED) {

                        if (_logger.isLoggable(Level.FINE)) {
                            _logger.logp(Level.FINE, CLASS, "registryChanged",
                                    MessageFormat.format("Adding element {0}",
                                            array[j].getName()));
                        }

                        addElement(array[j]);
                    } 
                    // Remove the element from the registry.
                    else if (delta[i].getKind() == IExtensionDelta.REMOVED) {

                        if (_logger.isLoggable(Level.FINE)) {
                            _logger.logp(Level.FINE, CLASS, "registryChanged",
                                    MessageFormat.format("Removing element {0}",
                                            array[j].getName()));
                        }

                        removeElement(array[j]);
                    }
                }
            }
        }

        _logger.exiting(CLASS, "registryChanged");
    }

    /**
     * Method to implement to remove a service from the registry.
     * 
     * @param element Configuration element.
     */
    abstract protected void removeElement(IConfigurationElement element);

    /**
     * Method to implement to add a service to the registry.
     * 
     * @param element Configuration element.
     */
    abstract protected void addElement(IConfigurationElement element);

    /**
     * Method to build the registry.  This method builds the registry on first
     * call.
     */
    protected synchronized void init() {
        // Build service registry on first call.
        if (registry == null) {
            // Create HashMap to store service registry.
            registry = new HashMap();

            // Find the extensions for our extension.
            processExtensionRegistry();
        }
    }

    /*
     * Process the existing extensions.
     */
    private void processExtensionRegistry() {

        _logger.entering(CLASS, "processExtensionRegistry");

        IExtensionRegistry reg = Platform.getExtensionRegistry();
        // The extension point must be declared; getExtensionPoint returns null for an unknown one.
        IExtensionPoint point = reg.getExtensionPoint(_extensionNamespace,
                _extensionName);
        IConfigurationElement[] elements = point.getConfigurationElements();

        if (_logger.isLoggable(Level.FINE)) {
            _logger.logp(Level.FINE, CLASS, "processExtensionRegistry",
                    MessageFormat.format(
                            "Located {0} elements in the extension registry",
                            new Integer(elements.length)));
        }

        // Looks through all declared extension elements, and adds them to the registry.
        for (int i = 0; i < elements.length; i++) {
            // Same element-name filter as registryChanged, so the initial build and later updates
            // accept the same elements.
            if (elements[i].getName().equals(_elementName)) {
                addElement(elements[i]);
            }   
        }

        _logger.exiting(CLASS, "processExtensionRegistry");
    }
}
