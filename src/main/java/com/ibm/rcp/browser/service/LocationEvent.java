package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * This event is sent when the loaded document location changes.
 * <p>
 * @see LocationListener
 * 
 */
public class LocationEvent extends TypedEvent {
    /**
     * The location stays null until set. Top starts false, which means a frame rather than the
     * whole display area.
     */
    private String location;
    private boolean top;
    /**
     * Unlike ContextMenuEvent, doit starts false here. The sender must set it to true before
     * listeners run, or the change reads as cancelled.
     */
    private boolean doit;

    private static final long serialVersionUID = -3784390018289586930L;

    public LocationEvent(Widget widget) {
        super(widget);
    }

    /**
     * Returns doit indicating whether the location change will go ahead.
     */
    public boolean isDoit() {
        return doit;
    }

    /**
     * The doit flag can be used to cancel the location change. The
     * location change is cancelled if the listener sets this field to
     * <code>false</code>
     */
    public void setDoit(boolean doit) {
        this.doit = doit;
    }
    
    /**
     * Returns the location that is loaded into the browser.
     * 
     */
    public String getLocation() {
        return location;
    }

    /**
     * The location that is to be loaded into the browser.
     */

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns whether the location will replace the entire browser display area
     * or be a frame within the browser .
     * 
     */

    public boolean isTop() {
        return top;
    }

    /**
     * Sets whether the location will replace the entire browser display area or
     * be a frame within the browser.
     * 
     */

    public void setTop(boolean top) {
        this.top = top;
    }
}
