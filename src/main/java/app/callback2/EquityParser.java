/*
 * Contract for building one EquityHolder from a list of tags.
 */
package app.callback2;

import app.data.EquityHolder;

import java.util.List;

public abstract interface EquityParser
{
  public abstract EquityHolder parserEquities(List tags);
}
