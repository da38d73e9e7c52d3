/*
 * Adapts a GWT JsArray to Java's Iterable so overlay arrays can be walked with for-each. Each call
 * to iterator gives a fresh cursor over the same array, read in place, and removal is refused.
 */
package com.landetia.wx.webcomp.dto.ovl;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

import java.util.Iterator;

public class JsArrayIterable<E extends JavaScriptObject> implements Iterable<E>
{
  private final JsArray<E> arr;
  
  public JsArrayIterable(JsArray<E> arr)
  {
    this.arr = arr;
  }

  public JsArray<E> getArray()
  {
    return arr;
  }
  @Override
  public Iterator<E> iterator()
  {
    return new JsArrayIterator<>(arr);
  }
  /**
   * Read-only iterator over the elements of a JsArray.
   * @param <E> element type
   */
  public static class JsArrayIterator<E extends JavaScriptObject> implements Iterator<E>
  {
    private final JsArray<E> arr;
    /**
     * Starts before the first element so that next can pre-increment: on a two-element array next
     * gives indices 0 then 1, after which hasNext is false.
     */
    private int idx = -1;
    
    public JsArrayIterator(JsArray<E> arr)
    {
      this.arr = arr;
    }
    @Override
    public boolean hasNext()
    {
      return idx+1 < arr.length();
    }

    @Override
    public E next()
    {
      return arr.get(++idx);
    }

    @Override
    public void remove()
    {
      throw new UnsupportedOperationException("Not supported.");
    }
    
  }
}
