package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * Implement this interface for getting the file download request.
 * 
 * @see  {@link FileDownloadEvent}
 * 
 */

public interface FileDownloadListener extends EventListener {
    /**
     * 
     * This method handles the file download request.
     * 
     * @param e
     */
    void handleEvent(FileDownloadEvent e);

}
