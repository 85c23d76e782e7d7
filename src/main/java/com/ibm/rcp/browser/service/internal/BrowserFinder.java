package com.ibm.rcp.browser.service.internal;

/**
 * An interface to the finder object for the browser.
 *
 * Browser vendors should create a class that implements this interface and construct a
 * structure of this type to handle the finder requests. A reference to this structure
 * is passed to and Released by the browser.
 *
 *
 */
public interface BrowserFinder {

  /**
   * Sets the string to search for.
   *
   * @param strItem A string of search item
   *
   * @return True if this method is successful or false otherwise.
   *
   */
  public boolean setSearchString(String strItem);

  /**
   * Returns the current state of the option to search from the insertion
   * point in the backwards direction
   *
   * @return True if the option is enabled or false otherwise.
   *
   */
  public boolean getFindBackwards();

  /**
   * Sets the option on the browser control to search from the insertion
   * point in the backwards direction.
   *
   * @param setItem True if option is enabled or false otherwise.
   *
   * @return True if this method is successful or false otherwise.
   *
   */
  public boolean setFindBackwards(boolean setItem);

  /**
   * Returns the current state of the wrap find option provided when
   * searching in the browser control.
   *
   * @return True if the option is enabled or false otherwise.
   *
   */
  public boolean getWrapFind();

  /**
   * Sets the wrap find option on a browser control.
   *
   * @param setItem True if wrap find should be enabled or false
   * otherwise.
   *
   * @return True if this method is successful or false otherwise.
   *
   */
  public boolean setWrapFind(boolean setItem);

  /**
   * Returns the current state of the option to find matches only at word
   * boundaries.
   *
   * @return True if the option is enabled or false otherwise.
   *
   */
  public boolean getEntireWord();

  /**
   * Sets the option on the browser control to find matches only at word
   * boundaries.
   *
   * @param setItem True if option is enabled or false otherwise.
   *
   * @return True if this method is successful or false otherwise.
   *
   */
  public boolean setEntireWord(boolean setItem);

  /**
   * Returns the current state of the option determining if search will be
   * case sensitive.
   *
   * @return True if the option is enabled or false otherwise.
   *
   */
  public boolean getMatchCase();

  /**
   * Sets the state of the option determining if the search will be
   * case sensitive.
   *
   * @param setItem True if option is enabled or false otherwise.
   *
   * @return True if this method is successful or false otherwise.
   *
   */
  public boolean setMatchCase(boolean setItem);

  /**
   * Returns the current state of the option determining if the search
   * extends to all frames or only to the frame containing the current focus
   *
   * @return True if the option is enabled or false otherwise.
   *
   */
  public boolean getSearchFrames();

  /**
   * Sets the state of the option determining if the search
   * extends to all frames or only to the frame containing the current
   * focus.
   *
   * @param setItem True if option is enabled or false otherwise.
   *
   * @return True if this method is successful or false otherwise.
   *
   */
  public boolean setSearchFrames(boolean setItem);

  /**
   * Releases the finder.
   *
   *
   */
  public void Release();

  /**
   * Finds the next text on the page.
   *
   * @return True if this method is successful or false otherwise.
   *
   */
  public boolean findNext();
}
