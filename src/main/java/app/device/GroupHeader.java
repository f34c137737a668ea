/*
 * Immutable pair of a group header's title and its child count.
 */
package app.device;

public final class GroupHeader
{
  public final int count;
  public final String title;

  public GroupHeader(String title, int count)
  {
    this.title = title;
    this.count = count;
  }
}
