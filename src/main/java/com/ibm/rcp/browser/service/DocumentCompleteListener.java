package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * Implement this interface for getting the document complete event.
 * 
 * @see  {@link DocumentCompleteEvent}
 */
public interface DocumentCompleteListener extends EventListener {

    /**
     * This method is for receiving {@link DocumentCompleteEvent} when the loading of the current
     * document is finished.
     * <p>
     * 
     * @param event
     *            indicates the state of event
     */
    void changed(DocumentCompleteEvent event);

}
