package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Menu;
import org.w3c.dom.Node;

/**
 * This event is sent to ContextMenuListeners when the context menu of the
 * embedded browser is required.
 */
public class ContextMenuEvent extends TypedEvent {
	/**
	 * TypedEvent is serializable, so this fixed id keeps the serialized form of this event stable
	 * across edits.
	 */
	private static final long serialVersionUID = 1L;
	/** 
	 *  A constant indicating that the context menu is required 
	 *  but no particular context flag is set.
	 */
	public static final int CONTEXT_NONE = 0x00;
	/**
	 * A constant indicating that the location of the context menu request 
	 * is in link context.
	 *  
	 * @see ContextMenuEvent#getLink()
	 */
	public static final int CONTEXT_LINK = 0x01;
	
	/**
	 * A constant indicating that the location of the context menu request 
	 * is in an image.
	 * 
	 */
	public static final int CONTEXT_IMAGE = 0x02;
	
	/**
	 * A constant indicating that the location of the context menu request 
	 * is in a linked image.
	 */	
	public static final int CONTEXT_IMAGE_LINK = 0x03;
	/**
	 * A constant indicating that the location of the context menu request 
	 * is in the document.
	 */
	public static final int CONTEXT_DOCUMENT = 0x04;
	/**
	 * A constant indicating that the location of the context menu request 
	 * has text that can be copied.
	 */	
	public static final int CONTEXT_TEXT = 0x08;
	
	/**
	 * A constant indicating that the location of the context menu request 
	 * is in an input element.
	 */
	public static final int CONTEXT_INPUT = 0x10;

	/**
	 * Starts true, so the menu request goes ahead unless a listener sets it to false.
	 */
	private boolean doit = true;
	/**
	 * Both coordinates are 0 until set, so 0 cannot tell an unset point from the corner of the
	 * client area.
	 */
	private int x;
	private int y;
	/**
	 * Starts as CONTEXT_NONE (0). The values are bits that combine: CONTEXT_LINK | CONTEXT_IMAGE
	 * gives 0x03, which is CONTEXT_IMAGE_LINK. Test a single context with a mask, such as (flag &
	 * CONTEXT_IMAGE) != 0, not with equality.
	 */
	private int contextFlag = CONTEXT_NONE;
	private Node node;
	private Menu menu;
	/**
	 * The link and image source stay null until set, and that null is what the getters report when
	 * the element has none.
	 */
	private String link;
	private String imageSrc;
	
	public ContextMenuEvent(Object source) {
		super(source);
	}
	
	/**
	 * Returns the flag indicating the type of the menu required. The valid flags
	 * are described in this class.
	 * 
	 * @return contextFlag
	 */
	public int getContextFlag() {
		return contextFlag;
	}

	/**
	 * Sets the flag indicating the menu required.
	 * 
	 * @param contextFlag
	 */
	public void setContextFlag(int contextFlag) {
		// Any int is stored as given. Nothing checks that it is built from the constants above.
		this.contextFlag = contextFlag;
	}

	/**
	 * Returns <code>doit</code>. The request is cancelled if it is    
	 * <code>false</code>. The default value is <code>true</code>.
	 *
	 * @return doit
	 */
	public boolean isDoit() {
		return doit;
	}
	
	/**
	 * Sets the <code>doit</code>. The default value is true.
	 * 
	 * @param doit
	 */
	public void setDoit(boolean doit) {
		this.doit = doit;
	}
	
	/**
	 * Returns the HTML Node in DOM model which triggered the context menu 
	 * event. 
	 * 
	 * @return	node
	 */
	public Node getNode() {
		return node;
	}

	/**
	 * Sets the HTML node.
	 * 
	 * @param node
	 */
	public void setNode(Node node) {
		this.node = node;
	}

	/**
	 * Returns the menu. 
	 * 
	 * @return 	menu
	 */
	public Menu getMenu() {
		return menu;
	}
	
	/**
	 * Sets the <code>Menu</code>. Notice that the menu must be created
	 * with an appropriate  <code>Display</code>. Once the menu is passed 
	 * to the browser, it is to be disposed by the browser.
	 * 
	 * @param menu 
	 */
	public void setMenu(Menu menu)  {
		this.menu = menu;
	}
	
	/**
	 * Returns the x coordinate of the point at which the context menu request	 
	 * occurred in the browser's client area.
	 * 
	 * @return	x
	 */
	public int getX() {
		return x;
	}
	/**
	 * Sets the x coordinate of the point at which the context menu request	 
	 * occurred.
	 * @param x
	 */
	public void setX(int x) {
		this.x = x;
	}
	
	/**
	 * Returns the y coordinate of the point at which the context menu request	 
	 * occurred in the browser's client area.
	 * 
	 * @return y
	 */
	public int getY() {
		return y;
	}
	
	/**
	 * Sets the y coordinate of the point at which the context menu request	 
	 * occurred.
	 * 
	 * @param y
	 */
	public void setY(int y) {
		this.y = y;
	}	
	
	/**
	 * Returns the URL referred by the element at which the	  
	 * context menu was requested. Returns <code>null</code> if 
	 * none exists.
	 * 
	 * @return link
	 */
	public String getLink() {
		return link;
	}
	
	/**
	 * Sets the URL linked to the element at which the context menu was requested. 
	 * Null is the default value.
	 * 
	 * @param link 
	 */
	public void setLink(String link) {
		this.link = link;
	}
	
	/**
	 * Returns the URL of the underlying image for
	 * this element context menu request. Returns 
	 * <code>null</code> if does not exist.
	 * 
	 * @return imageSrc
	 */
	public String getImageSrc() {
		return imageSrc;
	}

	/**
	 * Sets the URL of the underlying image. Null is the default value.
	 * 
	 * @param imageSrc 
	 */
	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}
}
