/*
 * Callback interface whose close method receives a WindowEvent.
 */
package com.ibm.rcp.browser.service;

import java.util.EventListener;

public interface CloseWindowListener extends EventListener {
    public void close(WindowEvent event);
}
